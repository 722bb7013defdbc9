/*
 * Exposes the SIM state and the country codes as computed properties. Each getter fetches the
 * TelephonyManager anew from the application context, so the values follow SIM changes and nothing
 * is cached.
 */
package app.helpers

import android.telephony.TelephonyManager
import com.renmera.phoneivr.MyApplication

/**
 * The device's SIM and network countries, read from the telephony service each time they are
 * asked for. The ISO codes are upper case, e.g. "IL"; they are empty when the device reports none.
 */
object SimHelper {

    /**
     * Null when the service is unavailable; hasSim then gives false and both ISO getters give an
     * empty string.
     */
    private val telephony: TelephonyManager?
        get() = MyApplication.getAppContext().getSystemService(TelephonyManager::class.java)

    /** True when a SIM card is inserted and ready. */
    val hasSim: Boolean
        get() = telephony?.simState == TelephonyManager.SIM_STATE_READY

    val simIso: String
        get() = telephony?.simCountryIso.orEmpty().uppercase()

    val networkIso: String
        get() = telephony?.networkCountryIso.orEmpty().uppercase()
}
