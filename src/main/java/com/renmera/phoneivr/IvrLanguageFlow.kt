/*
 * Exposes a Flow of IvrLanguageEntry lists as Language lists, and each collect call wraps the
 * caller's collector in a new IvrLanguageCollector.
 */
package com.renmera.phoneivr

import app.model.Language
import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IvrLanguageFlow(private val flow: Flow<List<IvrLanguageEntry>>) : Flow<List<Language>> {
    override suspend fun collect(collector: FlowCollector<List<Language>>) {
        flow.collect(IvrLanguageCollector(collector))
    }
}
