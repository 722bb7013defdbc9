/*
 * Reduces each emitted list of selected-IVR entries to the list of their IVR ids, keeping order
 * and duplicates, by mapping each entry to its model first.
 */
package com.renmera.phoneivr

import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.IvrSelectedMappingKt.toIvrSelectedModel

class IvrSelectedNamesFlow(private val source: Flow<List<IvrSelectedEntry>>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) = source
        .collect { list ->
            collector.emit(list.map { toIvrSelectedModel(it).ivrId })
        }
}
