/*
 * Groups Ivrs by looking up each one's category code in categoriesByCode, and Ivrs whose code has
 * no entry are grouped under a null key.
 */
package com.renmera.phoneivr

import app.model.Category
import app.model.Ivr

class IvrsByCategoriesLambda: suspend (List<Ivr>, Map<String, Category>) -> Map<Category?, List<Ivr>> {
    override suspend fun invoke(ivrs: List<Ivr>, categoriesByCode: Map<String, Category>): Map<Category?, List<Ivr>> {
        return ivrs.groupBy {
            categoriesByCode[it.category]
        }
    }
}
