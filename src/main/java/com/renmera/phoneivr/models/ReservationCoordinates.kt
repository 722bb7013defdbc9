/*
 * Holds a latitude and longitude pair, both kept as strings rather than numbers.
 */
package com.renmera.phoneivr.models

import androidx.annotation.Keep

@Keep
data class ReservationCoordinates(
        // Широта
        val lat: String,
        // Долгота
        val lng: String
)
