package com.renmera.phoneivr

import app.model.HomeData
import com.renmera.phoneivr.db.room.entry.HomeDataEntry
import mapping.HomeDataMappingKt.toHomeDataModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each Room entry to its model as it arrives, so downstream collectors never see entry types.
 */
class HomeDataCollector(private val collector: FlowCollector<HomeData>) : FlowCollector<HomeDataEntry> {
    override suspend fun emit(value: HomeDataEntry) {
        @Suppress("SENSELESS_COMPARISON")
        if (value == null) return // Room gives null before the first home data is saved
        collector.emit(toHomeDataModel(value))
    }
}
