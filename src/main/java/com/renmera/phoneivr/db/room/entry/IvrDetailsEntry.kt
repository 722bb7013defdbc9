/*
 * Keeps ivr_id, ivr_old_id, about and banners as non-null strings beside an Int server_index.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep data class IvrDetailsEntry(
    val ivr_id: String,
    val ivr_old_id: String,
    val about: String,
    val banners: String,
    val server_index: Int
)
