/*
 * Carries a built report body to the network: onSuccess, run on the main thread, posts the JSON
 * string to the activity's server URL, with the activity's listeners handling the reply.
 */
package com.renmera.phoneivr.browser.activities;

import app.api2.RequestManager;

class ReportSubmitter implements LiveReportActivity.ReportCallback {

    final LiveReportActivity activity;

    ReportSubmitter(final LiveReportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        RequestManager.getInstance().postJsonBodyRaw(null,
                data,
                activity.submitCallback, activity.errorListener, activity.getServerUrl());
    }

    @Override
    public void onFailure() {
    }
}
