/*
 * Drives the login dialog that a video-camera element of the IVR page shows when its stored
 * credentials are empty. The test edits the element's JSON in place, clicks it through openLogin
 * and reads the dialog back from the fragment manager. A first submit with only a user name must
 * leave an error alert and start nothing. A second dialog with both fields filled must start
 * VideoCameraActivity carrying the typed values.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.VideoCameraActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.action.BrowserAction;
import app.action.IvrPage;
import app.model.VideoCameraArgs;

@RunWith(RobolectricTestRunner.class)
public class PageCameraLoginTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Clicks the element and returns the AlertDialog held by the fragment tagged "LoginFragment".
     * The lookup comes right after the click, so the click has to add that fragment at once; a
     * missing fragment ends in a NullPointerException here.
     */
    private static AlertDialog openLogin(NewBrowserActivity screen, JSONObject cameras) throws Exception {
        BrowserAction.invalidate();
        IvrPage.click(screen, cameras);
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoginFragment")).getDialog();
    }

    /** Cameras without stored credentials ask for them: both are needed, then the cameras open with them. */
    @Test
    public void theCamerasOpenWithTheEnteredLogin() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        JSONObject cameras = IvrPage.element("videoCam", 0);
        JSONObject value = cameras.getJSONObject("action").getJSONObject("value");
        // getJSONObject hands back the nested objects themselves, so these puts change cameras
        // before it is clicked; the empty login and password are what make the element ask for
        // credentials.
        value.put("url", "http://127.0.0.1:8554/cams").put("credentials", new JSONObject().put("login", "").put("password", ""));

        AlertDialog login = openLogin(screen, cameras);
        assertTrue(shadowOf(login).getTitle().toString().endsWith("127.0.0.1"));
        ((EditText) login.findViewById(R.id.login_fragment_username)).setText("guard");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true condition: the call serves to run the work the click posted, not to wait
        // for a state.
        MainLooper.idleUntil(() -> true);
        assertEquals(screen.getString(R.string.Please_fill_out_all_required_fields),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        // The second try opens a new dialog, so both fields are typed again rather than only the
        // missing password.
        login = openLogin(screen, cameras);
        ((EditText) login.findViewById(R.id.login_fragment_username)).setText("guard");
        ((EditText) login.findViewById(R.id.login_fragment_password)).setText("gate42");
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.idleUntil(() -> true);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCameraActivity.class.getName(), started.getComponent().getClassName());
        VideoCameraArgs args = started.getParcelableExtra("video_cam");
        assertEquals("guard", args.getUsername());
        assertEquals("gate42", args.getPassword());
        assertEquals(2, args.getCameras().size());
    }
}
