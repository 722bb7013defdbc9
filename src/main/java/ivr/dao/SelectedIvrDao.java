/*
 * Declares storage of selected IVRs per server index, with suspending insert and delete plus
 * streams for one IVR or all.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface SelectedIvrDao {
    Object insertSelectedIvr(IvrSelectedEntry selectedIvr, Continuation<? super Unit> continuation);

    Object deleteSelectedIvr(int managerServerIndex, String ivrId, Continuation<? super Unit> continuation);

    Flow<IvrSelectedEntry> observeSelectedIvr(int managerServerIndex, String ivrId);

    /**
     * Stream of every selected IVR for one server index.
     */
    Flow<List<IvrSelectedEntry>> observeSelectedIvrs(int managerServerIndex);
}
