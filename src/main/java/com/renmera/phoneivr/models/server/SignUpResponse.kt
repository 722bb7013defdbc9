/*
 * Holds a sign-up reply with nullable success flag and message to check.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignUpResponse(
        val success: Boolean?,
        val message: String?
)
