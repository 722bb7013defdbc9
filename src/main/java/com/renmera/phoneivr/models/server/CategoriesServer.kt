/*
 * Wraps the removed_categories string list, which may itself be null.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class CategoriesServer(
    val removed_categories: List<String>?
)
