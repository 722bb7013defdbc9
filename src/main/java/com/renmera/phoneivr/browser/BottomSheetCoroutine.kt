/*
 * Toggles the favorite state of the activity's ivrId: it removes the favorite when
 * viewModel.dialogShown is true and adds it otherwise.
 */
package com.renmera.phoneivr.browser

private suspend fun bottomSheetCoroutine(activity: NewBrowserActivity) {
    if (activity.viewModel.dialogShown) {
        activity.viewModel.removeFavorite(activity.ivrId)
    } else {
        activity.viewModel.addFavorite(activity.ivrId)
    }

}
