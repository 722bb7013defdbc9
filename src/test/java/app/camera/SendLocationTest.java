/*
 * Checks the IVR page's send-location dialog against a faked GPS fix. Permissions are granted, and
 * the shadow LocationManager is given an enabled GPS provider and a last known position before the
 * click. The caller's number and message are typed and the dialog is sent. The test then waits for
 * any toast and expects the success text.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.action.IvrPage;

@RunWith(RobolectricTestRunner.class)
public class SendLocationTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The "send my location" button of the IVR page: the caller adds a number and a message and the position is sent. */
    @Test
    public void thePositionIsSentWithTheCallersNote() throws Exception {
        // Granted on the application before the page is built, so they already hold when the
        // location button is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NewBrowserActivity screen = IvrPage.open();
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.0853);
        here.setLongitude(34.7818);
        // The fix is stored only as the GPS provider's last known location; no location updates
        // are delivered in this test.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        IvrPage.click(screen, "myLocation");
        // Looked up right after the click without a wait, so the click has to add the dialog
        // fragment at once.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SendLocationDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.numberEditText)).setText("0501234567");
        ((EditText) dialog.getDialog().findViewById(R.id.messageEditText)).setText("Flat tyre on the highway");
        dialog.getDialog().findViewById(R.id.buttonSend).performClick();

        // Waits for the first toast of the test, success or not; the next line tells which it was.
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
    }
}
