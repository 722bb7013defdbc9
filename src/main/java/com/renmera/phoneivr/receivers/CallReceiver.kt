/*
 * Intercepts outgoing calls whose dialed number matches a stored IVR entry and opens that IVR
 * instead of letting the call go through. onReceive passes only the new-outgoing-call action to
 * handleOutgoingCall. That method runs a chain of early returns (package check, one-shot IVR flag,
 * active network, SIM data), queries the Room database, and hands the matching ids to startIvr.
 * startIvr opens a single IVR directly or a chooser for several, and then the broadcast's result
 * is nulled and aborted.
 */
package com.renmera.phoneivr.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.helpers.AppHelper
import app.helpers.UserSession
import app.helpers.LocaleUtils.applyLanguage
import app.helpers.Prefs.isFromIvr
import app.helpers.Prefs.isPrivileged
import app.helpers.Prefs.setFromIvr
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.helpers.PreferenceHelper
import mapping.IvrMappingKt.toIvrModel
import java.util.Locale

class CallReceiver : BroadcastReceiver() {

    companion object {

        /**
         * @param ivrIds Must have atleast two ID's
         */
        private fun launchChooser(context: Context, ivrIds: List<String>, currentRealNumber: String?) {
            // The ids travel as a String array extra, and the dialed number may be null.
            val intent = Intent().setClassName(
                "com.renmera.phoneivr",
                "com.renmera.phoneivr.activities.ChooserActivity"
            )
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("com.horizondvp.visualivr.chooser.ivr.ids", ivrIds.toTypedArray())
                .putExtra("com.horizondvp.visualivr.chooser.current.real.number", currentRealNumber)
            context.startActivity(intent)
        }

        fun startIvr(context: Context, ivrIds: List<String>, number: String?) {
            if (ivrIds.size == 1)
                // With exactly one id the chooser is skipped; an empty list never arrives from
                // handleOutgoingCall, which returns first.
                AppHelper.createBrowserIntent(context, ivrIds[0], number, Intent.FLAG_ACTIVITY_NEW_TASK, 1)
            else
                launchChooser(context, ivrIds, number)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL != intent.action) return
        handleOutgoingCall(context, intent)
    }

    private fun handleOutgoingCall(context: Context, intent: Intent) {
        val db: StarPhoneDatabase = StarPhoneDatabase.getDatabase(context)
        val preferences = PreferenceHelper.getPreferences(context)
        val action = intent.action

        if (!AppHelper.isPackageInstalled(context, "com.renmera.phoneivr")) {
            return
        }

        if (action == null || action != Intent.ACTION_NEW_OUTGOING_CALL) return
        val localeContext = applyLanguage(context)
        val number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) ?: return
        // The flag is cleared by the first call that sees it, so only one dialed number passes
        // through without a lookup.
        if (isFromIvr(localeContext)) {
            setFromIvr(localeContext, false)
            return
        }
        val cm = localeContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork?.isAvailable != true) {
            return
        }
        // SIM data is cached in UserSession and re-read only while both ISO and operator are
        // empty; if the telephony service also reports both empty, the call goes ahead untouched.
        if (UserSession.simCountryIso == "" && UserSession.simOperator == "") {
            UserSession.privileged = isPrivileged(localeContext)
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            UserSession.simCountryIso = tm.simCountryIso.uppercase(Locale.ROOT)
            UserSession.networkCountryIso =
                tm.networkCountryIso.uppercase(Locale.ROOT)
            UserSession.simOperatorName = tm.simOperatorName
            UserSession.simOperator = tm.simOperator
            if (UserSession.simCountryIso == "" && UserSession.simOperator == "")
                return
        }
        UserSession.userId = PreferenceHelper.getUserId(preferences)
        // The LIKE pattern wraps the number in double quotes, so "555" matches stored text
        // containing "555" in quotes but not text containing "5551234".
        var ivrIds = db.ivrDao()
            .getIvrList(PreferenceHelper.getServerIndex(preferences), "%\"$number\"%")
            .map { toIvrModel(it) }.map { it.ivrId }
        if (ivrIds.isEmpty())
            return
        startIvr(localeContext, ivrIds, number)
        // For this ordered broadcast, a null result cancels the dialed call, and aborting keeps
        // lower-priority receivers from seeing it.
        resultData = null
        abortBroadcast()
    }
}
