/*
 * Exposes a Flow of IvrCountryEntry lists as Country lists, and each collect call wraps the
 * caller's collector in a new IvrCountryCollector.
 */
package com.renmera.phoneivr

import app.model.Country
import com.renmera.phoneivr.db.room.entry.IvrCountryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IvrCountryFlow(private val flow: Flow<List<IvrCountryEntry>>): Flow<List<Country>> {
    override suspend fun collect(collector: FlowCollector<List<Country>>) {
        flow.collect(IvrCountryCollector(collector))
    }
}
