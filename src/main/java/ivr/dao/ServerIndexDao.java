package ivr.dao;

import bc.d_2;
import xb.x_2;

public interface ServerIndexDao {
    /**
     * Clears the rows that belong to one server index.
     */
    Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation);
}
