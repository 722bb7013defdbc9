/*
 * Holds one page of a server reply listing IVR entries, with paging counters, a next-page URL and
 * the IDs of removed entries.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class IvrResponse(
    val ivrs: List<IvrServer>?,
    val per_page: Int?,
    val current_page_count: Int?,
    val current_page: Int?,
    val next_page_url: String?,
    val ivrs_count: Int?,
    val removed_ivr_IDs: List<String>?,
    val last_update_time: String?,
    val user_id: String?,
    val path_root: String?
)
