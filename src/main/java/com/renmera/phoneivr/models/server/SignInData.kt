/*
 * Carries user id, full name, email, phone and image values, all as nullable strings.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class SignInData(
    val user_id: String?,
    val user_fullname: String?,
    val user_email: String?,
    val user_phone: String?,
    val user_image: String?
)
