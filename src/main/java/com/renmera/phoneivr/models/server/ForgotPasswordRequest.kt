/*
 * Carries only a non-null email for a forgotten password request.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ForgotPasswordRequest(
    val email : String,
)
