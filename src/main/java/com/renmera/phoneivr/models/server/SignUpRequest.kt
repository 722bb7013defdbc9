/*
 * Holds the account details and numeric type code sent together to register a user.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignUpRequest(
        val email: String,
        val password: String,
        val fullname: String,
        val phonenumber: String,
        val type: Int
)
