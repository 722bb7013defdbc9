/*
 * Describes one field by id, name, input type, value and weight; every property is a String except
 * server_index, so field_is_additional is text, not a Boolean.
 */
package com.renmera.phoneivr.db.room.entry

import androidx.annotation.Keep

@Keep
data class IvrRegistrationFieldsEntry(
                                      val field_id: String,
                                      val field_name: String,
                                      val field_input_type: String,
                                      val field_value: String,
                                      val field_weight: String,
                                      val field_is_additional: String,
                                      val server_index: Int)
