/*
 * Maps each emitted list of stored IVR entries to IVR models, one per entry in the same order, and
 * re-emits the result downstream.
 */
package com.renmera.phoneivr

import app.model.Ivr
import com.renmera.phoneivr.db.room.entry.IvrEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.IvrMappingKt.toIvrModel

class IvrModelFlow(private val source: Flow<List<IvrEntry>>) : Flow<List<Ivr>> {
    override suspend fun collect(collector: FlowCollector<List<Ivr>>) = source
        .collect { list ->
            collector.emit(list.map { toIvrModel(it) })
        }
}
