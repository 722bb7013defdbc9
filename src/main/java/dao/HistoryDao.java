/*
 * Declares a coroutine delete that clears every history row of one server index.
 */
package dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface HistoryDao {
    /**
     * Clears the rows that belong to one server index.
     */
    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);
}
