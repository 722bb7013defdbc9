/*
 * BannerSet and LocalizedText are only import aliases for Gson JsonArray and JsonObject, so this
 * type keeps two JsonObject fields and four JsonArray fields as raw, unparsed trees for callers to
 * read, plus a nullable last_update_time string.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonArray as BannerSet
import com.google.gson.JsonObject as LocalizedText

@Keep
data class HomeDataResponse(
    val top_ivrs: LocalizedText?,
    val top_categories: LocalizedText?,
    val banners: BannerSet?,
    val operator_banner: BannerSet?,
    val EmergencyIvrs: BannerSet?,
    val SmeBusinessIvrs: BannerSet?,
    val last_update_time: String?
)
