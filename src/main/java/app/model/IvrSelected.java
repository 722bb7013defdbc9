/*
 * Pairs an IVR id with a server index; both take part in equality and hashing, and only the id has
 * a getter.
 */
package app.model;

import app.util.Checks;

public final class IvrSelected {
    private final String ivrId;
    private final int serverIndex;
    public IvrSelected(final String ivrId, final int serverIndex) {
        Checks.requireParameter(ivrId, "ivr_id");
        this.ivrId = ivrId;
        this.serverIndex = serverIndex;
    }

    public final String getIvrId() {
        return ivrId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof IvrSelected))
            return false;
        IvrSelected that = (IvrSelected) other;
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // For ivrId "a" (hash 97) and serverIndex 2 the result is 31 * 97 + 2 = 3009; the same id
        // under index 3 gives 3010.
        int result = ivrId.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "IvrSelected(ivr_id=" + ivrId + ", server_index=" + serverIndex + ")";
    }
}
