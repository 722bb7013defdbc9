package com.renmera.phoneivr.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.db.room.entry.IvrEntry;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;

import app.helpers.Prefs;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private Application app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static IvrEntry ivr(String id, String realNumbers, int serverIndex) {
        return new IvrEntry(id, "", "{\"en\":\"Ivr " + id + "\"}", "", "", "1", "[\"1\"]", "IL", realNumbers, "0",
                "", "1", "1", "[]", "", serverIndex);
    }

    @Before
    public void storedIvrsAndSim() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        int server = PreferenceHelper.getServerIndex(PreferenceHelper.getPreferences(app));
        StarPhoneDatabase db = StarPhoneDatabase.Companion.getDatabase(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> db.ivrDao().insertAll(Arrays.asList(
                ivr("501", "[\"035551234\"]", server),
                ivr("502", "[\"036660000\"]", server),
                ivr("503", "[\"036660000\",\"036661111\"]", server)), continuation));
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setSimCountryIso("il");
        telephony.setSimOperator("42501");
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    /**
     * Places the call as the system does (an ordered broadcast) and returns the number that the receivers after
     * CallReceiver get to dial, or null when the call is cancelled before them.
     */
    private String dial(String number) {
        String[] dialled = {null};
        BroadcastReceiver dialler = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled[0] = getResultData();
            }
        };
        IntentFilter after = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        after.setPriority(0);
        app.registerReceiver(dialler, after);
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        app.sendOrderedBroadcast(call, null, null, null, Activity.RESULT_OK, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(dialler);
        return dialled[0];
    }

    @Test
    public void aNumberOfOneStoredIvrIsNotCalledAndItsIvrOpens() {
        assertNull(dial("035551234"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
    }

    @Test
    public void aNumberOfSeveralIvrsOpensTheChooser() {
        assertNull(dial("036660000"));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.activities.ChooserActivity", chooser.getComponent().getClassName());
        assertEquals(2, chooser.getStringArrayExtra("com.horizondvp.visualivr.chooser.ivr.ids").length);
        assertEquals("036660000", chooser.getStringExtra("com.horizondvp.visualivr.chooser.current.real.number"));
    }

    @Test
    public void aCallPlacedFromTheIvrAndUnknownNumbersGoThrough() {
        Prefs.setFromIvr(app, true);
        assertEquals("035551234", dial("035551234"));
        assertFalse(Prefs.isFromIvr(app));
        assertEquals("0509999999", dial("0509999999"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
