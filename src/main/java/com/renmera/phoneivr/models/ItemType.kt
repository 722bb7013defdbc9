/*
 * Pairs an item type's id with its name, both kept as strings.
 */
package com.renmera.phoneivr.models

import androidx.annotation.Keep

@Keep
data class ItemType(
        val id: String,
        val name: String
)
