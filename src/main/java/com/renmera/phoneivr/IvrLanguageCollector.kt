/*
 * Converts every emitted list of IvrLanguageEntry to Language models with toIvrLanguageModel, one
 * to one and in order, and forwards the whole list unfiltered.
 */
package com.renmera.phoneivr

import app.model.Language
import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry
import mapping.IvrLanguageMappingKt.toIvrLanguageModel
import kotlinx.coroutines.flow.FlowCollector

class IvrLanguageCollector(private val collector: FlowCollector<List<Language>>) : FlowCollector<List<IvrLanguageEntry>> {
    override suspend fun emit(value: List<IvrLanguageEntry>) {
        collector.emit(value.map { toIvrLanguageModel(it) })
    }
}
