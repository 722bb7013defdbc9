/*
 * Holds the sign-in credentials and a numeric type code sent together as one request.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignInRequest(
        val email: String,
        val user_id: String,
        val password: String,
        val type: Int
)
