/*
 * Request body naming the account by user_id; both fields are non-null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class DeleteAccountRequest(
    val user_id: String,
    val language: String
)
