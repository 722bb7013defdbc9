/*
 * Emits into the caller's collector every list from an EshopIvrFlow built over the DAO's observed
 * IVRs for the repository's provider type and the given code.
 */
package com.renmera.phoneivr

import app.model.Ivr
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlatMapLatestEshopIvr(private val repository: MainRepository) {
    suspend operator fun invoke(collector: FlowCollector<List<Ivr>>, code: String) = collector.emitAll(
        EshopIvrFlow(
            repository.database.ivrDao().observeIvr(
                repository.providerType,
                code
            )
        )
    )
}
