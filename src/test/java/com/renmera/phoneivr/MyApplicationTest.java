package com.renmera.phoneivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.renmera.phoneivr.services.SendStatistics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void startSchedulesTheDailyStatisticsUploadAt0230() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getAppContext());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(2, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SendStatistics.class.getName(), intent.getComponent().getClassName());
    }
}
