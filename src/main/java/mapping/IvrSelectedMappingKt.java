/*
 * Copies a stored selected-IVR row's IVR id and server index into the IvrSelected model.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry;

import app.model.IvrSelected;

public final class IvrSelectedMappingKt {

    public static final IvrSelected toIvrSelectedModel(IvrSelectedEntry entry) {
        return new IvrSelected(
                entry.getIvr_id(),
                entry.getServer_index());
    }
}
