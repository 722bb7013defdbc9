/*
 * Re-emits each category list from the source as a map keyed by category id; when ids repeat, the
 * later category wins.
 */
package com.renmera.phoneivr

import app.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryMapFlow(private val source: Flow<List<Category>>) : Flow<Map<String, Category>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Category>>) = source.collect {
            collector.emit(it.associateBy(Category::getCategoryId))
        }
}
