/*
 * Holds one record as an immutable value; every field is a non-null String except server_index, an
 * Int.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class. As a data class, its equality and
 * hashCode use all sixteen constructor properties.
 */
@Keep
data class IvrEntry(
                    val ivr_id: String,
                    val ivr_old_id: String,
                    val name: String,
                    val keywords: String,
                    val logo_url: String,
                    val category: String,
                    val categories: String,
                    val country_iso: String,
                    val real_number: String,
                    val business_type: String,
                    val shadow_number: String,
                    val weight: String,
                    val category_weight: String,
                    val contact_additional_numbers: String,
                    val base_url: String,
                    val server_index: Int)
