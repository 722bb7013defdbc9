/*
 * Pairs an ivr_id with a date held both as text and as a Long, plus server_index.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class IvrHistoryEntry(
                    val ivr_id: String,
                    val history_date_text: String,
                    val history_date_long: Long,
                    val server_index: Int)
