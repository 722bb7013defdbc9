/*
 * Adapts a flow of Ivr lists into a flow of category maps by passing every emitted list through a
 * CategoryCollector that wraps the downstream collector.
 */
package com.renmera.phoneivr

import app.model.Category
import app.model.Ivr
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IvrFlowCollector(
    private val source: Flow<List<Ivr>>,
) : Flow<Map<String, Category>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Category>>) {
        source.collect(collector = CategoryCollector(collector = collector))
    }
}
