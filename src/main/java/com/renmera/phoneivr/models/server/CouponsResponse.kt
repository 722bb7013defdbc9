/*
 * Wraps a coupons reply carrying coupons, deleted_ids and my_coupons as ActivateCouponResponse
 * items; every list may be null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class CouponsResponse(
    val coupons: List<CouponServer>?,
    val active_count: Int?,
    val special_offers: List<String>?,
    val my_coupons: List<ActivateCouponResponse>?,
    val deleted_ids: List<String>?,
    val last_update_time: String?

)
