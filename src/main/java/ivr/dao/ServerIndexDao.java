package ivr.dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface ServerIndexDao {
    /**
     * Clears the rows that belong to one server index.
     */
    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);
}
