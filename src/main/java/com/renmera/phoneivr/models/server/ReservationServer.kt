/*
 * Aggregates a reservation's coordinates, item types, order and about details into one record
 * whose every field may be null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

/**
 * The min, max and default counts are strings here, unlike the Int count in
 * ReservationOrderServer.
 */
@Keep
data class ReservationServer(
    val id: Int?,
    val name: String?,
    val type: String?,
    val logo: String?,
    val default_count: String?,
    val max_count: String?,
    val min_count: String?,
    val address: String?,
    val coordinates: ReservationCoordinatesServer?,
    val item_label: String?,
    val item_types: List<ItemTypeServer>?,
    val order: ReservationOrderServer?,
    val about: ReservationAboutServer?
)
