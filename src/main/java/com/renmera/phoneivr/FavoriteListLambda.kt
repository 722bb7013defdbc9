/*
 * Returns the Ivrs whose ivrId is in favorites, keeping fullIvrList order and ignoring unmatched
 * ids.
 */
package com.renmera.phoneivr

import app.model.Ivr

class FavoriteListLambda: suspend (List<String>, List<Ivr>) -> List<Ivr> {
    override suspend fun invoke(favorites: List<String>, fullIvrList: List<Ivr>): List<Ivr> {
        return fullIvrList.filter { favorites.contains(it.ivrId) }
    }
}
