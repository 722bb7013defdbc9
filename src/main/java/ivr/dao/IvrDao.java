/*
 * Declares storage access for IVR entries, with every call scoped by a server index. Writes
 * suspend and take a coroutine Continuation, while reads return lists directly or as a Flow that
 * emits lists.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrEntry;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface IvrDao {
  /**
   * Completes through the Continuation; the returned Object is either the result or the coroutine
   * suspension marker.
   */
  Object insertAll(List<IvrEntry> ivrs, Continuation<? super Unit> $completion);

  Flow<List<IvrEntry>> getIvrs(int serverIndex);

  List<IvrEntry> getIvrList(int serverIndex, String serverName);

  IvrEntry getIvr(int serverIndex, String id);

  Flow<List<IvrEntry>> observeIvr(int serverIndex, String name);

  List<IvrEntry> getIvrsByNames(int serverIndex, String[] names);

  Object deleteByServerIndexAndNames(int serverIndex, List<String> names,
      Continuation<? super Unit> $completion);

  Object deleteByServerIndex(int server_index, Continuation<? super Unit> $completion);
}
