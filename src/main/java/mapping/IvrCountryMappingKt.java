/*
 * Copies a stored country row's name and server index into the Country model, without parsing
 * anything.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;

import app.model.Country;

public final class IvrCountryMappingKt {

    public static final Country toIvrCountryModel(IvrCountryEntry entry) {
        return new Country(
                entry.getName(),
                entry.getServer_index()
        );
    }
}
