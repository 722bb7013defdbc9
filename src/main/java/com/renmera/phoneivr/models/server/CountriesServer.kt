/*
 * Carries two nullable string lists: active_countries and removed_countries.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class CountriesServer(
    val active_countries: List<String>?,
    val removed_countries: List<String>?
)
