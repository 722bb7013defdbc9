/*
 * Builds the HomeData model from a stored home-screen row. The top IVR and top category fields
 * hold JSON objects whose "ids" array is read as a list of strings. A field that fails to parse,
 * or that has no ids array, becomes an empty list. Banners are parsed as a JSON array with an
 * empty-array fallback, and the server index is carried through unchanged.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

import java.util.List;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.model.EmergencyIvr;
import app.model.HomeData;
import app.util.IvrDataKt;

/**
 * Map HomeDataEntry (Room) -> HomeData model
 */
public final class HomeDataMappingKt {

    public static final HomeData toHomeDataModel(HomeDataEntry entry) {
        List<String> topIvrIds;
        JsonObject topIvrs = IvrDataKt.parseObjectOrNull(entry.getTop_ivrs());
        if (topIvrs != null) {
            JsonArray jsonTopIvrsIds = topIvrs.getAsJsonArray("ids");
            if (jsonTopIvrsIds != null) {
                // Elements are converted with getAsString, so {"ids": ["a", "b"]} yields [a, b]. A
                // nested object or array element makes getAsString throw.
                topIvrIds = CollectionsKt.toList(jsonTopIvrsIds).stream().map(JsonElement::getAsString)
                        .filter(id -> id != null).collect(Collectors.toList());
            }else {
                topIvrIds = CollectionsKt.emptyList();
            }
        }else {
            topIvrIds = CollectionsKt.emptyList();
        }

        List<String> topCategoryIds;
        JsonObject topCategories = IvrDataKt.parseObjectOrNull(entry.getTop_categories());
        if (topCategories != null) {
            JsonArray jsonTopCategoriesIds = topCategories.getAsJsonArray("ids");
            if (jsonTopCategoriesIds != null) {
                // Top category ids follow the same rules as the top IVR ids above, so a missing
                // "ids" key gives an empty list, not null.
                topCategoryIds = CollectionsKt.toList(jsonTopCategoriesIds).stream().map(JsonElement::getAsString)
                        .filter(id -> id != null).collect(Collectors.toList());
            }else {
                topCategoryIds = CollectionsKt.emptyList();
            }
        }else {
            topCategoryIds = CollectionsKt.emptyList();
        }

        // Emergency IVRs are always an empty list here, and the stored row is not read for them.
        List<EmergencyIvr> emergencyIvrs = CollectionsKt.emptyList();

        JsonArray banners = IvrDataKt.parseArrayOrNull(entry.getBanners());

        return new HomeData(
                topIvrIds,
                topCategoryIds,
                banners == null
                        ? new JsonArray()
                        : banners,
                emergencyIvrs,
                entry.getServer_index()
        );
    }
}
