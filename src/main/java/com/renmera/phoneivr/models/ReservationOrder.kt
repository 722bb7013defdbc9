package com.renmera.phoneivr.models

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * waiting_dates and item_type may be absent, so both are nullable.
 */
@Keep
data class ReservationOrder(
        val id: Int,
        val date: Long,
        val waiting_dates: WaitingDates?,
        val count: Int,
        val comment: String,
        val name: String,
        val item_type: ItemType?
) {
    /** An empty order, for a reservation that came without one. */
    constructor() : this(0, 0L, null, 0, "", "", null)

    /** An order read from the server's JSON, with its nested item_type and waiting_dates objects. */
    constructor(id: Int, date: Long, count: Int, comment: String, name: String, itemType: JSONObject?, waitingDates: JSONObject?) :
            this(id, date, waitingDates?.let { WaitingDates(it.optLong("from"), it.optLong("to")) }, count, comment, name,
                    itemType?.let { ItemType(it.optString("id"), it.optString("name")) })
}
