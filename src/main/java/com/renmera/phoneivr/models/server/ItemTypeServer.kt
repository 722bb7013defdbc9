/*
 * Pairs a nullable id with a nullable name, both held as plain strings.
 */
package com.renmera.phoneivr.models.server

import androidx.annotation.Keep

@Keep
data class ItemTypeServer(
    val id: String?,
    val name: String?
)
