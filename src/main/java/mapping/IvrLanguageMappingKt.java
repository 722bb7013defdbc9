/*
 * Copies a stored language row's name and server index into the Language model, without parsing
 * anything.
 */
package mapping;

import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry;

import app.model.Language;

public final class IvrLanguageMappingKt {

    public static final Language toIvrLanguageModel(IvrLanguageEntry entry) {
        return new Language(
                entry.getName(),
                entry.getServer_index()
        );
    }
}
