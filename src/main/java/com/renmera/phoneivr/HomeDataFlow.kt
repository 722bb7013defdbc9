/*
 * Adapts a Flow of HomeDataEntry into HomeData by collecting through HomeDataCollector, which
 * skips null entries before mapping.
 */
package com.renmera.phoneivr

import app.model.HomeData
import com.renmera.phoneivr.db.room.entry.HomeDataEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeDataFlow(private val flow: Flow<HomeDataEntry>) : Flow<HomeData> {
    override suspend fun collect(collector: FlowCollector<HomeData>) {
        flow.collect(HomeDataCollector(collector))
    }
}
