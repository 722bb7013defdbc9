package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

// Carries the OTP together with the new password
@Keep
data class ForgotPasswordVerificationRequest(
    val email: String,
    val otp: String,
    val new_password: String
)
