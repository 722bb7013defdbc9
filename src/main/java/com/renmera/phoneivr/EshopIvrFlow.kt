/*
 * Wraps a Flow of IvrEntry lists so that each collection passes every emission through
 * EshopIvrCollector, yielding filtered Ivr lists.
 */
package com.renmera.phoneivr

import app.model.Ivr
import com.renmera.phoneivr.db.room.entry.IvrEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EshopIvrFlow(private val flow: Flow<List<IvrEntry>>) : Flow<List<Ivr>> {
    override suspend fun collect(collector: FlowCollector<List<Ivr>>) {
        flow.collect(EshopIvrCollector(collector))
    }
}
