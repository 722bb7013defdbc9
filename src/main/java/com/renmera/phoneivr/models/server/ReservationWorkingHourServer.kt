/*
 * Gives one day's start and end hours as nullable strings, with day as an Int.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ReservationWorkingHourServer(
    val day: Int?,
    val hour_start_android: String?,
    val hour_end_android: String?
)
