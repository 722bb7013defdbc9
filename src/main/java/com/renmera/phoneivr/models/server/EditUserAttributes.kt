/*
 * Profile values to change: full name, phone number and image, all non-null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class EditUserAttributes(
    val registration_full_name: String,
    val phone_number: String,
    val image: String
)
