/*
 * For each country key, keeps the categories whose categoryId appears in that key's id list, in
 * the order of the input categories list.
 */
package com.renmera.phoneivr

import app.model.Category

class CategoriesByCountryLambda: suspend (List<Category>, Map<String, List<String>>) -> Map<String, List<Category>> {
    override suspend fun invoke(categories: List<Category>, countryToCategories: Map<String, List<String>>): Map<String, List<Category>> {
        return countryToCategories.mapValues {
            categories.filter { category -> it.value.contains(category.categoryId) }
        }
    }
}
