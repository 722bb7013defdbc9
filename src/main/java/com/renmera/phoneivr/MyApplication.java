package com.renmera.phoneivr;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api2.MediaHelper;
import app.helpers.LocaleUtils;

import com.renmera.phoneivr.services.SendStatistics;

import java.util.Calendar;

/**
 * Holds a static application context and a main-thread Handler, and schedules the daily statistics
 * upload.
 */
public class MyApplication extends Application {

    public static volatile Handler mainHandler;
    private static Context appContext;

    /**
     * Fires SendStatistics once a day, starting at the next 02:30 local time. If today's 02:30 has
     * already passed, the first alarm is set for tomorrow. RTC does not wake the device,
     * and setRepeating may be batched by the OS.
     */
    private void scheduleStatisticsAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, SendStatistics.class);
        // Request code 0 with the same intent resolves to the same PendingIntent. Rescheduling on
        // every start therefore replaces the alarm rather than adding another one.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Seconds and milliseconds keep their current values, so the trigger time is 02:30 plus
        // the current second offset.
        calendar.set(Calendar.HOUR_OF_DAY, 2);
        calendar.set(Calendar.MINUTE, 30);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }


    /**
     * Returns null before attachBaseContext runs. It holds the raw base context until onCreate
     * replaces it with the Application.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /** The same context as getAppContext. */
    public static Context getContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Stored before the locale wrapper is applied. LocaleUtils may need a context already, and
        // this is the only one available this early.
        MyApplication.appContext = context;

        super.attachBaseContext(LocaleUtils.applyLanguage(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Replaces the base context with the Application itself, which lives for the whole
        // process.
        MyApplication.appContext = this;

        // Assigned after appContext is set so that getMainLooper is called on a non-null context.
        // The field is volatile so other threads see the Handler once it is published.
        mainHandler = new Handler(appContext.getMainLooper());
        MediaHelper.getInstance().clearPictures(this);

        scheduleStatisticsAlarm();
    }
}
