/*
 * Coupon activation result; every field is nullable, including the img_urls list.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ActivateCouponResponse(
    val code: String?,
    val coupon_id: String?,
    val id: String?,
    val img_urls: List<String>?
)
