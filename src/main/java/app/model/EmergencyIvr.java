/*
 * Holds one emergency IVR entry as an id, a sort order and a top marker, with getters for the
 * first two. The class declares no constructor or setter, so its fields start at Java's defaults
 * of null and 0 and nothing in this class assigns them.
 */
package app.model;

import app.util.Checks;

public final class EmergencyIvr {
    private String ivrId;
    private int sortOrder;
    /**
     * An int rather than a boolean, with no getter; it counts in equality, hashing and toString.
     */
    private int isTop;

    public final String getIvrId() {
        return ivrId;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof EmergencyIvr))
            return false;
        EmergencyIvr that = (EmergencyIvr) other;
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (sortOrder != that.sortOrder)
            return false;
        if (isTop != that.isTop)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = ivrId.hashCode();
        result = 31 * result + sortOrder;
        result = 31 * result + isTop;
        return result;
    }

    @Override
    public String toString() {
        return "EmergencyIvr(ivr_id=" + ivrId + ", sort_order=" + sortOrder + ", is_top=" + isTop + ")";
    }
}
