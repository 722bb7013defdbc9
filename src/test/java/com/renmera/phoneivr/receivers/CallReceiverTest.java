/*
 * Sends NEW_OUTGOING_CALL as the system does, as an ordered broadcast, and watches what
 * CallReceiver leaves for the receivers after it. A number of one stored IVR is held back and
 * opens its page. A number of several IVRs opens the chooser, and the chosen page calls another
 * number. Calls flagged as placed from an IVR, and unknown numbers, reach the dialler unchanged.
 * Each test opens the launcher and grants PROCESS_OUTGOING_CALLS beforehand.
 */
package com.renmera.phoneivr.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.ChooserActivity;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.Prefs;
import app.main.Launcher;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    /**
     * The application every broadcast and started activity goes through.
     */
    private Application app;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void launcherSyncedTheDirectory() {
        app = RuntimeEnvironment.getApplication();
        Launcher.open();
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    /**
     * Places the call as the system does (an ordered broadcast) and returns the number that the receivers after
     * CallReceiver get to dial, or null when the call is cancelled before them.
     */
    private String dial(String number) {
        // A one-element array, because the anonymous receiver cannot assign a local variable of
        // the enclosing method.
        String[] dialled = {null};
        BroadcastReceiver dialler = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled[0] = getResultData();
            }
        };
        IntentFilter after = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        // Priority 0 runs this receiver after any registered with a higher priority, so it sees
        // the result data the earlier receivers left.
        after.setPriority(0);
        app.registerReceiver(dialler, after);
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // The initial result data is the number itself, so the dialler reads it unchanged unless
        // an earlier receiver clears or replaces it.
        app.sendOrderedBroadcast(call, null, null, null, Activity.RESULT_OK, number, null);
        // The ordered broadcast is delivered one receiver at a time on the main looper, and idling
        // runs the whole chain before dialled[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered on every call so repeated dial calls in one test do not pile up listeners.
        app.unregisterReceiver(dialler);
        return dialled[0];
    }

    @Test
    public void aNumberOfOneStoredIvrIsNotCalledAndItsIvrOpens() {
        // Null means the call never reached the dialler; the browser is then started with data
        // "105", not with the dialled "100".
        assertNull(dial("100"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        assertEquals("105", browser.getStringExtra("com.horizondvp.visualivr.browser.data"));

        // The page places the IVR's call, which the receiver lets through to the phone.
        NewBrowserActivity page = Robolectric.buildActivity(NewBrowserActivity.class, browser).setup().get();
        MainLooper.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The scheme-specific part of the tel: uri is the bare number the page dials.
        String number = call.getData().getSchemeSpecificPart();
        // The IVR's own call passes the receiver unchanged.
        assertEquals(number, dial(number));
    }

    @Test
    public void aNumberOfSeveralIvrsOpensTheChooserWhoseChoiceOpensWithTheNumber() {
        assertNull(dial("+97235550146"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), intent.getComponent().getClassName());
        // Two IVR ids, one per IVR that the directory lists under this number.
        assertEquals(2, intent.getStringArrayExtra("com.horizondvp.visualivr.chooser.ivr.ids").length);

        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, intent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.list);
        // Waits until the adapter holds both rows and the second one is laid out, since
        // performClick needs its view.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent browser = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        // The number first dialled travels with the choice, and the chooser closes once it has
        // started the page.
        assertEquals("+97235550146", browser.getStringExtra("com.horizondvp.visualivr.browser.real.number"));
        assertTrue(chooser.isFinishing());

        // The chosen IVR's page calls its shadow number at the dialled number's place.
        NewBrowserActivity page = Robolectric.buildActivity(NewBrowserActivity.class, browser).setup().get();
        MainLooper.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("tel:*21061", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCallPlacedFromTheIvrAndUnknownNumbersGoThrough() {
        // With the flag set, the call goes through unchanged and the receiver clears the flag, so
        // only this one call is let past.
        Prefs.setFromIvr(app, true);
        assertEquals("+97235550101", dial("+97235550101"));
        assertFalse(Prefs.isFromIvr(app));
        assertEquals("0509999999", dial("0509999999"));
        // Neither call started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
