/*
 * Holds descriptive details as nullable values: timezone, open flag, address, phone, site,
 * description, and a list of ReservationWorkingHourServer entries.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ReservationAboutServer(
    val timezone: String?,
    val open: Boolean?,
    val address: String?,
    val phone: String?,
    val site: String?,
    val description: String?,
    val working_hours: List<ReservationWorkingHourServer>?
)
