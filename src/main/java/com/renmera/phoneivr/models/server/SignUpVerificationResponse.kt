package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

/**
 * Verification reply; nullable data reuses the sign-in payload type, so callers must check it.
 */
@Keep
data class SignUpVerificationResponse(
        val success: Boolean?,
        val message: String?,
        val data: SignInData?
)
