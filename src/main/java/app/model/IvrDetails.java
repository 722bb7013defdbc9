/*
 * Carries the detail data of one IVR: its id and old id, a JSON about section and a JSON array of
 * banners, tagged with a server index. Only the about section has a getter; the other four fields
 * serve equality, hashing and toString. The references are fixed after construction, but the Gson
 * objects they point to are stored as passed and can still be changed through them.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.util.Checks;

public final class IvrDetails {
    private final String ivrId;
    private final String ivrOldId;
    private final JsonObject about;
    private final JsonArray banners;
    private final int serverIndex;
    public IvrDetails(final String ivrId, final String ivrOldId, final JsonObject about, final JsonArray banners, final int serverIndex) {
        Checks.requireParameter(ivrId, "ivr_id");
        Checks.requireParameter(ivrOldId, "ivr_old_id");
        Checks.requireParameter(about, "about");
        Checks.requireParameter(banners, "banners");
        this.ivrId = ivrId;
        this.ivrOldId = ivrOldId;
        this.about = about;
        this.banners = banners;
        this.serverIndex = serverIndex;
    }

    public final JsonObject getAbout() {
        return about;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof IvrDetails))
            return false;
        IvrDetails that = (IvrDetails) other;
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (!Checks.areEqual(ivrOldId, that.ivrOldId))
            return false;
        if (!Checks.areEqual(about, that.about))
            return false;
        if (!Checks.areEqual(banners, that.banners))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With ivrId "a" (hash 97) the seed is 97. Each of the next four fields multiplies the
        // running value by 31 before adding its own term, and serverIndex adds its int value.
        int result = ivrId.hashCode();
        result = 31 * result + ivrOldId.hashCode();
        result = 31 * result + about.hashCode();
        result = 31 * result + banners.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "IvrDetails(ivr_id=" + ivrId + ", ivr_old_id=" + ivrOldId + ", about=" + about + ", banners=" + banners + ", server_index=" + serverIndex + ")";
    }
}
