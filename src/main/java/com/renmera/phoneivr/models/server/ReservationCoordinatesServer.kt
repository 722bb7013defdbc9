/*
 * Pairs latitude and longitude as nullable strings, so callers must parse them before numeric use.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ReservationCoordinatesServer(
    val lat: String?,
    val lng: String?
)
