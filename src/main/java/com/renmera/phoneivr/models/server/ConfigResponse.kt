/*
 * Server configuration values; the registration, cache and privilege settings are nullable Int,
 * not Boolean.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ConfigResponse(
    val registration_allowed: Int?,
    val data_mining_url: String?,
    val version: String?,
    val privacy_policy: String?,
    val clear_cache: Int?,
    val is_privileged: Int?,
    val last_update_time: String?
)
