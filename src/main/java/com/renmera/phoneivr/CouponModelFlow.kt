/*
 * Turns each emitted list of coupon entries into coupon models, pairing every entry with the IVR
 * the DAO returns for the repository's provider type and that entry's ivr_id.
 */
package com.renmera.phoneivr

import app.model.Coupon
import com.renmera.phoneivr.db.room.entry.CouponEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import mapping.CouponMappingKt.toCouponModel

class CouponModelFlow(
    private val source: Flow<List<CouponEntry>>,
    private val repository: MainRepository
) : Flow<List<Coupon>> {
    override suspend fun collect(collector: FlowCollector<List<Coupon>>) = source
        .collect { list ->
            collector.emit(list.map {
                // One IVR lookup runs per coupon on every emission, so a list of 20 coupons costs
                // 20 lookups.
                toCouponModel(it,
                    repository.database.ivrDao().getIvr(
                        repository.providerType,
                        it.ivr_id
                    )
                )
            })
        }
}
