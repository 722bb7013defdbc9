/*
 * Maps each emitted list of IVR category entries to category models, one model per entry in the
 * same order, and re-emits the result to the collector.
 */
package com.renmera.phoneivr

import app.model.Category
import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.IvrCategoryMappingKt.toIvrCategoryModel

class IvrCategoryModelFlow(private val source: Flow<List<IvrCategoryEntry>>) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) = source
        .collect { list ->
            collector.emit(list.map { toIvrCategoryModel(it) })
        }
}
