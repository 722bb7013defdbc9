/*
 * Holds categories as an unparsed Gson JsonObject, alongside a last_update_time string.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonObject as LocalizedText

@Keep
data class CategoriesResponse(
    val categories: LocalizedText?,
    val last_update_time: String?
)
