/*
 * Pairs an email with its one-time code to confirm a sign-up.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignUpVerificationRequest(
        val email: String,
        val otp: String
)
