/*
 * Holds one coupon record, every field nullable; name and slides stay raw Gson JSON trees for
 * callers to unpack.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonArray as BannerSet
import com.google.gson.JsonObject as LocalizedText

@Keep
data class CouponServer(
    val id: String?,
    val iso: String?,
    val image: String?,
    val end_date: Long?,
    val ivr_id: String?,
    val discount: String?,
    val category_id: String?,
    val sort_weight: Int?,
    val description_short: String?,
    val name: LocalizedText?,
    val slides: BannerSet?,
    val description_url: String?,
    val privacy_policy_url: String?
)
