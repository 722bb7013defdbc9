/*
 * Switches the browser to the language picked in a dialog. It closes and saves the current
 * statistic, records the new language and its index, reloads the ivr source, starts a new
 * statistic and then dismisses the dialog.
 */
package com.renmera.phoneivr.browser

import android.content.DialogInterface
import app.helpers.indexOfLanguage

private suspend fun languageSelectionCoroutine(
    activity: NewBrowserActivity,
    index: Int,
    dialog: DialogInterface,
) {
    val selectedLang = activity.languages[index].code
    // Choosing the language already in use returns at once, so the dialog stays open and the
    // statistic is left as it is.
    if (selectedLang == activity.currentLang) return

    activity.finishStatistic()
    activity.saveStatistic(activity.ivrId)
    activity.currentLang = selectedLang
    activity.currentLangIndex = activity.languages.indexOfLanguage(lang = activity.currentLang)

    activity.showLoading()

    // Fetch source code
    activity.viewModel.fetchIvrSource(
        ivrId = activity.ivrId,
        lang = activity.currentLang
    )

    // Set up statistic
    activity.createNewStatistic()
    activity.prepareStatistic()

    dialog.dismiss()
}
