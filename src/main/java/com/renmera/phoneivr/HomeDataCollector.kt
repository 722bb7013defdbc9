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
        collector.emit(toHomeDataModel(value))
    }
}
