/*
 * Holds about as a raw Gson JsonObject and banners as a raw JsonArray; both are nullable and are
 * not parsed further here.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonArray as BannerSet
import com.google.gson.JsonObject as LocalizedText

@Keep
data class IvrDetailsServer(
    val about: LocalizedText?,
    val banners: BannerSet?
)
