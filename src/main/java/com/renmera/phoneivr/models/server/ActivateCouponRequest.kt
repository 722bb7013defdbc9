/*
 * Request body that pairs a user_id with a coupon_id, both required.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ActivateCouponRequest(
    val user_id: String,
    val coupon_id: String
)
