/*
 * Wraps one non-null user_id string, which must be supplied to build the request.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class GetMyReservationsRequest(
    val user_id: String
)
