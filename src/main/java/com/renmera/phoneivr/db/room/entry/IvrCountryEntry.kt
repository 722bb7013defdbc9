/*
 * Pairs a name with a server_index; data-class equality needs both to match.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep data class IvrCountryEntry(
    val name: String,
    val server_index: Int
)
