/*
 * Describes one IVR entry; the aliases BannerSet and LocalizedText are just Gson's JsonArray and
 * JsonObject, so those fields stay as unparsed JSON trees.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep
import com.google.gson.JsonArray as BannerSet
import com.google.gson.JsonObject as LocalizedText

/**
 * Every field is nullable, so callers must handle absent values.
 */
@Keep
data class IvrServer(
    val id: String?,
    val old_id: String?,
    val alternate_url: String?,
    val name: LocalizedText?,
    val keywords: List<String>?,
    val logo_url: String?,
    val category: String?,
    val categories: BannerSet?,
    val country_iso: String?,
    val real_number: BannerSet?,
    val business_type: String?,
    val shadow_number_android: BannerSet?,
    val weight: String?,
    val category_weight: String?,
    val contact_additional_numbers: List<String>?
)
