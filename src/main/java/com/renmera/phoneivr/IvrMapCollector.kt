/*
 * Turns each emitted Ivr list into a map keyed by that item's phone numbers and forwards the map
 * to the wrapped collector.
 */
package com.renmera.phoneivr

import app.helpers.UserSession
import app.model.Ivr
import kotlinx.coroutines.flow.FlowCollector

internal class IvrMapCollector(
    private val collector: FlowCollector<Map<String, Ivr>>,
) : FlowCollector<List<Ivr>> {

    /**
     * Items whose category is "3" are dropped unless UserSession.showCategoryThree is set. The key
     * joins realNumber, shadowNumber and contactAdditionalNumbers, and an empty list still adds
     * its separator, so [a, b], [c] and [] give "a, b, c, ". When keys collide, associateBy keeps
     * the last item.
     */
    override suspend fun emit(value: List<Ivr>) {
        collector.emit(
            value = value.filter { ivr -> UserSession.showCategoryThree || ivr.category != "3" }
                .associateBy { ivr ->
                    ivr.realNumber.joinToString(", ") + ", " +
                            ivr.shadowNumber.joinToString(", ") + ", " +
                            ivr.contactAdditionalNumbers.joinToString(", ")
                }
                .toMap()
        )
    }

}
