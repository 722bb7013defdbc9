package com.renmera.phoneivr.models

import androidx.annotation.Keep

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
)
