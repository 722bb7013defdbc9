/*
 * Declares suspending writes and a Flow read for language entries, each scoped to one server
 * index; the writes complete through a Continuation.
 */
package dao;

import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * DAO for per-server language names; every operation takes the server index so each server's list
 * stays separate.
 */
public interface IvrLanguageDao {
  Object insertAll(List<IvrLanguageEntry> languages, Continuation<? super Unit> $completion);

  /**
   * Removes only the named languages of the given server, leaving other servers' rows untouched.
   */
  Object deleteByServerIndexAndNames(int serverIndex, List<String> names,
      Continuation<? super Unit> $completion);

  Flow<List<IvrLanguageEntry>> getLanguages(int serverIndex);

  /**
   * server_index is the same per-server key that the other methods call serverIndex.
   */
  Object deleteByServerIndex(int server_index, Continuation<? super Unit> $completion);
}
