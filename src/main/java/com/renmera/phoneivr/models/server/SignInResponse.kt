/*
 * Holds a sign-in reply; both fields are nullable, so callers must check them.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignInResponse(
        val success: Boolean?,
        val data: SignInData?
)
