/*
 * Declares observing, deleting and inserting home data per serverIndex; observeHomeData returns a
 * Flow, the other two are Kotlin suspend functions seen from Java.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface HomeDataDao {
    Flow<HomeDataEntry> observeHomeData(int serverIndex);

    Object deleteHomeData(int serverIndex, Continuation<? super Unit> continuation);

    Object insertHomeData(HomeDataEntry entry, Continuation<? super Unit> continuation);
}
