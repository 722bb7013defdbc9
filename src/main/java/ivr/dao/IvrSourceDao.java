/*
 * Declares access to IVR source records keyed by server index, IVR id and language code.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrSourceEntry;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface IvrSourceDao {
    /**
     * Kotlin suspend function: returns a result or suspension marker, finishing through the
     * continuation.
     */
    Object deleteSourcesByServerIndex(int managerServerIndex, Continuation<? super Unit> continuation);

    Object insertIvrSource(IvrSourceEntry ivrSourceEntry, Continuation<? super Unit> continuation);

    IvrSourceEntry getIvrSource(int managerServerIndex, String ivrId, String ivrLanguageIso);

    Flow<IvrSourceEntry> observeIvrSource(int managerServerIndex, String ivrId, String ivrLanguageIso);
}
