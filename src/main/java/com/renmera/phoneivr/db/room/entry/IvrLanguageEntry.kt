/*
 * Holds a name with its server_index as an immutable value.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class
IvrLanguageEntry(
                      val name: String,
                      val server_index: Int)
