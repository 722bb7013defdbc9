/*
 * Holds a source for one ivr_id and language, with json_source and json_extra kept as plain
 * Strings, so any parsing of them happens outside this class.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class IvrSourceEntry(
                                           val ivr_id: String,
                                           val ivr_language_iso: String,
                                           val update_time: String,
                                           val json_source: String,
                                           val json_extra: String,
                                           val source_version: String,
                                           val server_index: Int)
