package app.api

import app.model.ReservationDetail
import com.google.gson.Gson
import com.renmera.phoneivr.MainRepository

/**
 * Writes a reservation back in the server's JSON shape, the one the reservation screens read from
 * their "reservation" extra (the logo relative to the server's base URL, as the server sends it).
 */
class ReservationSerializer {

    private val gson = Gson()

    fun toJson(reservation: ReservationDetail): String {
        // The model's fields under the server's keys.
        val json = gson.toJsonTree(reservation).asJsonObject
        for ((field, key) in KEYS) json.remove(field)?.let { json.add(key, it) }
        json.addProperty("logo", MainRepository.baseUrls.fold(reservation.logo) { logo, base -> logo.removePrefix(base) })
        return json.toString()
    }

    private companion object {
        val KEYS = listOf(
            "defaultCount" to "default_count", "maxCount" to "max_count", "minCount" to "min_count",
            "itemLabel" to "item_label", "itemTypes" to "item_types"
        )
    }
}
