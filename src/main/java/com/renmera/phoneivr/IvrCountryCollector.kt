/*
 * Converts every emitted list of IvrCountryEntry to Country models with toIvrCountryModel, one to
 * one and in order, and forwards the whole list unfiltered.
 */
package com.renmera.phoneivr

import app.model.Country
import com.renmera.phoneivr.db.room.entry.IvrCountryEntry
import mapping.IvrCountryMappingKt.toIvrCountryModel
import kotlinx.coroutines.flow.FlowCollector

class IvrCountryCollector(private val collector: FlowCollector<List<Country>>) : FlowCollector<List<IvrCountryEntry>> {
    override suspend fun emit(value: List<IvrCountryEntry>) {
        collector.emit(value.map { toIvrCountryModel(it) })
    }
}
