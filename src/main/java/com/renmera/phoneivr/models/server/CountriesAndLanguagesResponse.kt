/*
 * Groups nullable category, language and country sections under one last_update_time.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class CountriesAndLanguagesResponse(
    val categories: CategoriesServer?,
    val languages: LanguagesServer?,
    val countries: CountriesServer?,
    val last_update_time: String?
)
