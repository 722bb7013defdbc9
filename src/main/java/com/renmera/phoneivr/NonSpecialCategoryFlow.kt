/*
 * Re-emits each category list with category "3" dropped while the session is locked, reading the
 * lock state again on every emission.
 */
package com.renmera.phoneivr

import app.helpers.UserSession
import app.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonSpecialCategoryFlow(private val source: Flow<List<Category>>) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) = source.collect { list ->
        collector.emit(list.filter {
            // category "3" is only listed when unlocked
            !(!UserSession.isUnlocked && it.categoryId == "3")
        })
    }
}
