/*
 * Maps each emitted IvrEntry list to Ivr models in order and forwards all of them, unlike
 * EshopIvrCollector, which filters by businessType.
 */
package com.renmera.phoneivr

import app.model.Ivr
import com.renmera.phoneivr.db.room.entry.IvrEntry
import mapping.IvrMappingKt.toIvrModel
import kotlinx.coroutines.flow.FlowCollector

class IvrListByIsoCollector(private val collector: FlowCollector<List<Ivr>>) : FlowCollector<List<IvrEntry>> {
    override suspend fun emit(value: List<IvrEntry>) {
        collector.emit(value.map { toIvrModel(it) })
    }
}
