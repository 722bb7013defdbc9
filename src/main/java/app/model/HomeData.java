/*
 * Bundles the home data of one server reply: lists of top IVR ids and top category ids, a JSON
 * array of banners and the emergency IVR entries, tagged with a server index. All four collections
 * are checked on construction and stored as given. The banners and the server index have no
 * getter. Equality runs each collection through Checks.areEqual and compares the server index
 * directly.
 */
package app.model;

import java.util.List;

import com.google.gson.JsonArray;
import app.util.Checks;

public final class HomeData {
    private final List<String> topIvrIds;
    private final List<String> topCategoryIds;
    private final JsonArray banners;
    private final List<EmergencyIvr> emergencyIvrs;
    private final int serverIndex;
    /**
     * The lists and the array are kept by reference, so a caller who changes them later also
     * changes this object's equality and hash.
     */
    public HomeData(final List<String> topIvrIds, final List<String> topCategoryIds, final JsonArray banners, final List<EmergencyIvr> emergencyIvrs, final int serverIndex) {
        Checks.requireParameter(topIvrIds, "topIvrIds");
        Checks.requireParameter(topCategoryIds, "topCategoryIds");
        Checks.requireParameter(banners, "banners");
        Checks.requireParameter(emergencyIvrs, "EmergencyIvrs");
        this.topIvrIds = topIvrIds;
        this.topCategoryIds = topCategoryIds;
        this.banners = banners;
        this.emergencyIvrs = emergencyIvrs;
        this.serverIndex = serverIndex;
    }

    public final List<EmergencyIvr> getEmergencyIvrs() {
        return emergencyIvrs;
    }

    public final List<String> getTopCategoryIds() {
        return topCategoryIds;
    }

    public final List<String> getTopIvrIds() {
        return topIvrIds;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof HomeData))
            return false;
        HomeData that = (HomeData) other;
        if (!Checks.areEqual(topIvrIds, that.topIvrIds))
            return false;
        if (!Checks.areEqual(topCategoryIds, that.topCategoryIds))
            return false;
        if (!Checks.areEqual(banners, that.banners))
            return false;
        if (!Checks.areEqual(emergencyIvrs, that.emergencyIvrs))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // List hashes depend on order, so the ids [a, b] and [b, a] give different results.
        int result = topIvrIds.hashCode();
        result = 31 * result + topCategoryIds.hashCode();
        result = 31 * result + banners.hashCode();
        result = 31 * result + emergencyIvrs.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        return "HomeData(topIvrIds=" + topIvrIds + ", topCategoryIds=" + topCategoryIds + ", banners=" + banners + ", EmergencyIvrs=" + emergencyIvrs + ", server_index=" + serverIndex + ")";
    }
}
