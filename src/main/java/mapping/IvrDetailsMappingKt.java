/*
 * Maps a stored IVR details row to the IvrDetails model, parsing the about text as a JSON object
 * and the banners text as a JSON array.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.model.IvrDetails;
import app.util.IvrDataKt;

/**
 * Map IvrDetailsEntry (Room) -> IvrDetails model
 * No server calls here.
 */
public final class IvrDetailsMappingKt {

    public static final IvrDetails toIvrDetailsModel(IvrDetailsEntry entry) {
        JsonObject about = IvrDataKt.parseObjectOrNull(entry.getAbout());
        JsonArray banners = IvrDataKt.parseArrayOrNull(entry.getBanners());

        // When JSON is absent or cannot be parsed, it becomes an empty object or array, so the
        // model never receives null for these two fields.
        return new IvrDetails(
                entry.getIvr_id(),
                entry.getIvr_old_id(),
                about ==null?new JsonObject():about,
                banners == null
                        ? new JsonArray()
                        : banners,
                entry.getServer_index()
        );
    }
}
