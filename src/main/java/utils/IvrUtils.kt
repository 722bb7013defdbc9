/*
 * Turns the space-separated keyword string into Language entries for the current server index.
 * Blank pieces are dropped and each code is trimmed, so "en  he" gives two languages.
 */
package utils

import app.model.Language
import com.renmera.phoneivr.Definitions

/**
 * Reads an IVR entry for its screen: the entry's keywords carry the codes of the languages its
 * pages come in, separated by spaces.
 */
object IvrUtils {

    @JvmStatic
    fun getLanguages(keywords: String): List<Language> =
        keywords.split(" ").filter { it.isNotBlank() }.map { Language(it.trim(), Definitions.urlIndex) }
}
