/*
 * Result of a removal: a success flag and message, either possibly null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class RemoveReservationResponse(
    val success: Boolean?,
    val message: String?
)
