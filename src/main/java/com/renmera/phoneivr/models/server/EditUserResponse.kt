/*
 * Edit reply returning user_phone, user_fullname and user_image, each nullable like success and
 * message.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class EditUserResponse(
    val success: Boolean?,
    val user_phone: String?,
    val user_fullname: String?,
    val user_image: String?,
    val message: String?
)
