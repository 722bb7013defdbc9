/*
 * Bundles a nullable success flag, a nullable message and nullable SignInData; any of the three
 * may be absent.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ForgotPasswordVerificationResponse(
    val success: Boolean?,
    val message: String?,
    val data: SignInData?
)
