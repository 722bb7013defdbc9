/*
 * Presents a Flow of IvrEntry lists as unfiltered Ivr lists by collecting the source through a
 * fresh IvrListByIsoCollector each time.
 */
package com.renmera.phoneivr

import app.model.Ivr
import com.renmera.phoneivr.db.room.entry.IvrEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IvrListByIsoFlow(private val flow: Flow<List<IvrEntry>>) : Flow<List<Ivr>> {
    override suspend fun collect(collector: FlowCollector<List<Ivr>>) {
        flow.collect(IvrListByIsoCollector(collector))
    }
}
