/*
 * Keeps only Ivrs whose businessType is "1", then groups them by the category found for their
 * code, with unmatched codes under null.
 */
package com.renmera.phoneivr

import app.model.Category
import app.model.Ivr

class IvrsByEshopCategoriesLambda: suspend (List<Ivr>, Map<String, Category>) -> Map<Category?, List<Ivr>> {
    override suspend fun invoke(ivrs: List<Ivr>, categoriesByCode: Map<String, Category>): Map<Category?, List<Ivr>> {
        return ivrs.filter { it.businessType == "1" }.groupBy {
            categoriesByCode[it.category]
        }
    }
}
