/*
 * Nests EditUserAttributes under attributes, beside user_id and language, for a user edit.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class EditUserRequest(
    val user_id: String,
    val language: String,
    val attributes: EditUserAttributes
)
