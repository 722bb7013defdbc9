/*
 * Builds a map from a lowercase search string to each IVR, leaving out category "3" IVRs while the
 * session is locked.
 */
package com.renmera.phoneivr

import app.helper.LocalizationKt.localizedText
import app.helpers.UserSession
import app.model.Category
import app.model.Ivr

class IvrsForSearchLambda {

    operator fun invoke(rawIvrList: List<Ivr>, categoryMap: Map<String, Category>): Map<String, Ivr> {
        val ivrsForSearch = mutableMapOf<String, Ivr>()
        for (ivr in rawIvrList) {
            // category "3" is only searchable when unlocked
            if (!UserSession.isUnlocked
                && ivr.category == "3"
            ) {
                continue
            }

            // The key joins localized name, keywords, localized category name and real number
            // parts with no separators; a category missing from the map or without a name adds
            // nothing.
            var stringForSearch = localizedText(ivr.name) + ivr.keywords
            val category = categoryMap[ivr.category]
            stringForSearch += category?.name?.let { localizedText(it) } ?: ""
            stringForSearch += ivr.realNumber.joinToString("")

            // IVRs yielding the same key collapse to the later one.
            ivrsForSearch[stringForSearch.lowercase()] = ivr
        }
        return ivrsForSearch.toMap()
    }
}
