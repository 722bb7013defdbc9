/*
 * Holds the two ends of a waiting range as Longs, and ReservationOrder reads both with optLong, so
 * a missing key becomes 0.
 */
package com.renmera.phoneivr.models

import androidx.annotation.Keep

@Keep
data class WaitingDates(
        val from: Long,
        val to: Long
)
