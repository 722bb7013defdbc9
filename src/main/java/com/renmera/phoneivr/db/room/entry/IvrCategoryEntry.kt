/*
 * Holds one category as four non-null strings and an Int server_index, compared by value.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep data class IvrCategoryEntry(
    val name: String,
    val category_id: String,
    val parent_id: String,
    val image_url: String,
    val server_index: Int
)
