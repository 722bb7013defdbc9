package ivr.dao;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import xb.x_2;

/**
 * Home data is kept per serverIndex; observing it emits the stored entry after each change.
 */
public interface HomeDataDao {
    Flow<HomeDataEntry> observeHomeData(int serverIndex);

    /**
     * Removes all home data for the given server index.
     */
    Object deleteHomeData(int serverIndex, d_2<? super x_2> continuation);

    Object insertHomeData(HomeDataEntry entry, d_2<? super x_2> continuation);
}
