/*
 * Pairs a nullable success flag with a nullable message, so callers must null-check both.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ForgotPasswordResponse(
    val success: Boolean?,
    val message: String?
)
