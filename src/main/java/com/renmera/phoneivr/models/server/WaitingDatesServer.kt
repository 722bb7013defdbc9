package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

/**
 * Keeps a nullable from/to range of Long values intact under code shrinking.
 */
@Keep
data class WaitingDatesServer(
        val from: Long?,
        val to: Long?
)
