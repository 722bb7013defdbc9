/*
 * One category record; its name stays a raw Gson JsonObject, and every field is nullable.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonObject as LocalizedText

@Keep
data class CategoryServer(
    val id: String?,
    val parent_id: String?,
    val image_url: String?,
    val name: LocalizedText?
)
