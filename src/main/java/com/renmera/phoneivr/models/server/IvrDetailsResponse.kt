/*
 * Wraps nullable IvrDetailsServer details together with a nullable last_update_time string.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class IvrDetailsResponse(
    val details: IvrDetailsServer?,
    val last_update_time: String?
)
