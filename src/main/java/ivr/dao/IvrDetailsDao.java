/*
 * Declares storage operations for details entries keyed by server index and IVR id. The lookup
 * yields a Flow of a single entry rather than a list, and the writes use suspend-style calls.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface IvrDetailsDao {
    Object deleteByServerIndexAndIvrId(int serverIndex, String ivrId, Continuation<? super Unit> continuation);

    Flow<IvrDetailsEntry> getIvrDetails(int serverIndex, String ivrId);

    Object insert(IvrDetailsEntry ivrDetailsEntry, Continuation<? super Unit> continuation);

    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);
}
