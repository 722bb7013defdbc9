/*
 * Maps a stored IVR source row to the IvrSource model, parsing the source and extra texts into
 * org.json objects.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.IvrSourceEntry;

import org.json.JSONObject;

import app.model.IvrSource;
import app.util.IvrDataKt;

public final class IvrSourceMappingKt {

    public static final IvrSource toIvrSourceModel(IvrSourceEntry entry) {
        JSONObject jsonSource = IvrDataKt.parseJsonObjectOrNull(entry.getJson_source());
        JSONObject jsonExtra = IvrDataKt.parseJsonObjectOrNull(entry.getJson_extra());

        // Parse results of null are replaced with a new empty JSONObject. The id, language iso,
        // source version and server index pass through as stored.
        return new IvrSource(
                entry.getIvr_id(),
                entry.getIvr_language_iso(),
                jsonSource==null?new JSONObject():jsonSource,
                jsonExtra==null?new JSONObject():jsonExtra,
                entry.getSource_version(),
                entry.getServer_index()
        );
    }
}
