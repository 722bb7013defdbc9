/*
 * Maps each emitted list of IvrEntry rows to Ivr models and forwards only those whose businessType
 * is the string "1".
 */
package com.renmera.phoneivr

import app.model.Ivr
import com.renmera.phoneivr.db.room.entry.IvrEntry
import mapping.IvrMappingKt.toIvrModel
import kotlinx.coroutines.flow.FlowCollector

class EshopIvrCollector(private val collector: FlowCollector<List<Ivr>>) : FlowCollector<List<IvrEntry>> {
    override suspend fun emit(value: List<IvrEntry>) {
        collector.emit(value.map { toIvrModel(it) }.filter { it.businessType == "1" })
    }
}
