/*
 * toJson lets Gson write the model, renames the camel-case fields to the server's snake-case keys
 * and strips the base URL from the logo. toServerJson builds on that result: it parses it again
 * and divides the order's millisecond times by 1000.
 */
package app.api

import app.model.ReservationDetail
import com.google.gson.Gson
import com.google.gson.JsonParser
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
        // A field that Gson left out, as it does for a null value, is skipped, so no key appears
        // for it.
        for ((field, key) in KEYS) json.remove(field)?.let { json.add(key, it) }
        // Each base URL is stripped in turn when the logo starts with it, so a logo made of a base
        // plus img/a.png keeps only img/a.png; other logos stay whole.
        json.addProperty("logo", MainRepository.baseUrls.fold(reservation.logo) { logo, base -> logo.removePrefix(base) })
        return json.toString()
    }

    /** The same JSON with the order's times back in the server's seconds, as the booking screens read them. */
    fun toServerJson(reservation: ReservationDetail): String {
        val json = JsonParser.parseString(toJson(reservation)).asJsonObject
        val order = json.getAsJsonObject("order") ?: return json.toString()
        // Integer division drops the milliseconds, for example 1700000000999 becomes 1700000000.
        order.addProperty("date", order.get("date").asLong / 1000)
        order.getAsJsonObject("waiting_dates")?.let { dates ->
            for (key in listOf("from", "to")) dates.addProperty(key, dates.get(key).asLong / 1000)
        }
        return json.toString()
    }

    private companion object {
        val KEYS = listOf(
            "defaultCount" to "default_count", "maxCount" to "max_count", "minCount" to "min_count",
            "itemLabel" to "item_label", "itemTypes" to "item_types"
        )
    }
}
