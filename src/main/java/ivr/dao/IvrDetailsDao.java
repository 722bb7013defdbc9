package ivr.dao;

import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry;

import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import xb.x_2;

public interface IvrDetailsDao {
    /**
     * Deletes the details of one IVR for a single server index, leaving other IVRs untouched.
     */
    Object deleteByServerIndexAndIvrId(int serverIndex, String ivrId, d_2<? super x_2> continuation);

    /**
     * Emits null while no details are stored for this id.
     */
    Flow<IvrDetailsEntry> getIvrDetails(int serverIndex, String ivrId);

    Object insert(IvrDetailsEntry ivrDetailsEntry, d_2<? super x_2> continuation);

    Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation);
}
