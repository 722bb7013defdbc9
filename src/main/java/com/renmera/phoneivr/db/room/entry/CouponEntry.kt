/*
 * Holds one coupon as an immutable value of eighteen non-null properties: mostly strings, with
 * end_date a Long and three Ints.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep data class CouponEntry(
    val coupon_id: String,
    val image_url: String,
    val end_date: Long,
    val ivr_id: String,
    val discount: String,
    val category_id: String,
    val description_short: String,
    val name: String,
    val slides: String,
    val description_url: String,
    val privacy_policy_url: String,
    val weight: Int,
    val is_special: Int,
    val my_code: String,
    val barcode: String,
    val qr_code: String,
    val iso: String,
    val server_index: Int
)
