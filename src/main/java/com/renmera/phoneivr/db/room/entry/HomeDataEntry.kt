/*
 * Groups eight non-null properties, all strings except the Int server_index, into one immutable
 * value.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep data class HomeDataEntry(
    val top_ivrs: String,
    val top_categories: String,
    val banners: String,
    val operator_banner: String,
    val country: String,
    val emergency_ivrs: String,
    val sme_business_ivrs: String,
    val server_index: Int
)
