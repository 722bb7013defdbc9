/*
 * Pairs an ivr_id with its server_index; data-class equality compares both.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class IvrSelectedEntry(
                                      val ivr_id: String,
                                      val server_index: Int)
