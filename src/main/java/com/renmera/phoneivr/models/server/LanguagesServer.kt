/*
 * Pairs lists of active and removed languages; either may be null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class LanguagesServer(
    val active_languages: List<String>?,
    val removed_languages: List<String>?
)
