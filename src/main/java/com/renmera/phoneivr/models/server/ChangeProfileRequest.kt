/*
 * Profile change body; user_id, user_fullname and user_image are all non-null strings.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ChangeProfileRequest(
    val user_id: String,
    val user_fullname: String,
    val user_image: String
)
