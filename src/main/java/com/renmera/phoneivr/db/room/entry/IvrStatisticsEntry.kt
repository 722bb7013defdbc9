/*
 * Holds one statistic's id and its JSON text, together with a server index.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class IvrStatisticsEntry(
        val statistic_id: String,
        val statistic_json: String,
        val server_index: Int
)
