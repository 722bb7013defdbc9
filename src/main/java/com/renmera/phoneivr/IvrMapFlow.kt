/*
 * A cold flow that collects the source list flow through an IvrMapCollector each time it is
 * collected, so downstream gets one keyed map per source list.
 */
package com.renmera.phoneivr

import app.model.Ivr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IvrMapFlow(
    private val source: Flow<List<Ivr>>,
) : Flow<Map<String, Ivr>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Ivr>>) {
        source.collect(collector = IvrMapCollector(collector = collector))
    }
}
