/*
 * Converts one server category into a database entry for the given IVR group, or returns null when
 * id or parent_id is missing.
 */
package app.mapper;

import com.google.gson.JsonElement;
import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;
import com.renmera.phoneivr.models.server.CategoryServer;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryServerMapper {
    public static final IvrCategoryEntry toCategoryEntry(CategoryServer categoryServer, int idIvrGroup) {
        String str;
        Intrinsics.checkNotNullParameter(categoryServer, "<this>");
        JsonElement name = categoryServer.getName();
        // The name is kept as serialized JSON text, so a string name keeps its quotes and an
        // object stays whole; a missing name becomes an empty string.
        if (name == null || (str = name.toString()) == null) {
            str = "";
        }
        String name2 = str;
        String id = categoryServer.getId();
        if (id == null) {
            return null;
        }
        String parent_id = categoryServer.getParent_id();
        if (parent_id == null) {
            return null;
        }
        String image_url = categoryServer.getImage_url();
        if (image_url == null) {
            image_url = "";
        }
        return new IvrCategoryEntry(name2, id, parent_id, image_url, idIvrGroup);
    }
}
