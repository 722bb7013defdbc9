/*
 * Holds one order's values: numeric id and count, a Long date, text comment and name, and nested
 * waiting dates and item type.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ReservationOrderServer(
    val id: Int?,
    val date: Long?,
    val waiting_dates: WaitingDatesServer?,
    val count: Int?,
    val comment: String?,
    val name: String?,
    val item_type: ItemTypeServer?
)
