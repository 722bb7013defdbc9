/*
 * A WorkManager task that does no real processing: each run finishes at once and reports success
 * with one fixed string entry as its output data.
 */
package com.renmera.phoneivr.tasks;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class DataUpdateWorker extends Worker {

    public DataUpdateWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);

    }

    /**
     * Nothing needs releasing on cancellation, since doWork holds no resources.
     */
    @Override
    public void onStopped() {
    }

    @Override
    public ListenableWorker.Result doWork() {
        getInputData();
        // Indicate whether the work finished successfully with the Result
        return ListenableWorker.Result.success(new Data.Builder().putString("Key", "value").build());
    }
}
