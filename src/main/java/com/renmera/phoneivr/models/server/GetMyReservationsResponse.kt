/*
 * Holds a nullable list of ReservationServer, so a null list and an empty list are separate cases.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class GetMyReservationsResponse(
    val reservations: List<com.renmera.phoneivr.models.server.ReservationServer>?
)
