/*
 * Wraps one non-null integer order ID for removing a reservation.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class RemoveReservationRequest(
    val order_id: Int
)
