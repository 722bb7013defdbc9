/*
 * Runs as an IntentService, so onHandleIntent works on a worker thread, intents queue one after
 * another, and the service stops once the queue is empty. Each run makes sure the
 * Definitions.emptyStrings slot at defaultIndex is filled, then asks DataSyncManager to upload.
 */
package com.renmera.phoneivr.services;

import android.app.IntentService;
import android.content.Intent;

import com.renmera.phoneivr.Definitions;

import app.api2.DataSyncManager;

/**
 * Started once a day by the alarm MyApplication schedules: uploads the statistics records stored on the device, on a
 * worker thread, and stops when done. Records that fail stay stored for the next run.
 */
public class SendStatistics extends IntentService {

    public SendStatistics() {
        super("SendStatistics");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // In a process the alarm started, the launcher has not read the config that names the upload address.
        if (Definitions.emptyStrings[Definitions.defaultIndex].isEmpty()) {
            // Filled only while still empty, so a value the launcher already set is kept.
            Definitions.emptyStrings[Definitions.defaultIndex] = DataSyncManager.getInstance().fetchConfig().getEmpText();
        }
        DataSyncManager.getInstance().uploadPending(this, Definitions.defaultIndex);
    }
}
