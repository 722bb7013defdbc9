/*
 * Maps a stored category row to the Category model, parsing its JSON name with an empty-object
 * fallback.
 */
package mapping;

import com.renmera.phoneivr.MainRepository;
import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;

import com.google.gson.JsonObject;
import app.model.Category;
import app.util.IvrDataKt;

public final class IvrCategoryMappingKt {

    public static final Category toIvrCategoryModel(IvrCategoryEntry entry) {
        JsonObject name = IvrDataKt.parseObjectOrNull(entry.getName());

        // The image URL is the base URL chosen by server_index followed by the stored relative
        // path.
        return new Category(
                name == null
                        ? new JsonObject()
                        : name,


                entry.getCategory_id(),
                entry.getParent_id(),
                MainRepository.Main.getBaseUrls().get(entry.getServer_index()) + entry.getImage_url(),

                entry.getServer_index()
        );
    }
}
