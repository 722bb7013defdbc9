/*
 * Deletion reply; success and message are nullable, so absence needs handling.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class DeleteAccountResponse(
    val success: Boolean?,
    val message: String?
)
