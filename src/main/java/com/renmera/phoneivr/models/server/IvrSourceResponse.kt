/*
 * Carries source and extra as unparsed JSON objects, plus version and update-time strings.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonObject as LocalizedText

@Keep
data class IvrSourceResponse(
    val source: LocalizedText?,
    val extra: LocalizedText?,
    val version: String?,
    val last_update_time: String?
)
