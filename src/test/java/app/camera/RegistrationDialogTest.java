/*
 * A Robolectric test of the registration dialog shown for an IVR. A local test backend is started
 * once for the class. The test opens the IVR page and asks the registration helper to show a
 * dialog with two required and two optional field ids. It then checks that three inputs with the
 * expected labels appear, fills them and sends. It waits for the helper's callback, then checks
 * the success toast, the registered flag and that the preset field kept its value.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.action.IvrPage;
import app.api2.RegistrationHelper;
import app.data.AppData;
import app.model.FieldValue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationDialogTest {

    @BeforeClass
    public static void backend() {
        // Started once before the test, so the page and the dialog talk to the local backend.
        TestBackend.start();
    }

    /** IVR 100 asks for a name and a phone (email optional); the filled form registers the caller, a hidden field with its preset value. */
    @Test
    public void theFilledRegistrationIsSent() throws Exception {
        // The registration fields are prepared before the page opens.
        IvrPage.registrationFields();
        NewBrowserActivity screen = IvrPage.open();
        // Field "4" is put into the app's field map with the preset value "web"; it matches
        // optional id "4" in the request below, and the test finally checks that this value is
        // unchanged.
        FieldValue source = new FieldValue("4", "{\"en\": \"Source\"}", "4", "web", 4, true);
        AppData.getInstance().getPMap().put("4", source);
        List<Boolean> results = new ArrayList<>();
        // The callback records only the registered flag, so the results list fills once the answer
        // has been handled.
        RegistrationHelper.getInstance().showRegistrationDialog(screen, (code, registered) -> results.add(registered), 1, 2, "100",
                new JSONObject("{\"need_register\":\"1\",\"required_fields\":[\"1\",\"2\"],\"optional_fields\":[\"3\",\"4\"]}"));
        // The dialog is added asynchronously under the tag "DialogFragment".
        MainLooper.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        RegistrationDialogFragment dialog = (RegistrationDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ViewGroup form = dialog.getDialog().findViewById(R.id.constraintLayout);
        List<EditText> inputs = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // EditText is a subclass of TextView, so inputs must be tested first or they would be
        // counted as labels.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) inputs.add((EditText) form.getChildAt(i));
            else if (form.getChildAt(i) instanceof TextView) labels.add(((TextView) form.getChildAt(i)).getText().toString());
        }
        // Four field ids were sent but only three inputs appear, because field "4" has no input.
        assertEquals(3, inputs.size());
        assertTrue(labels.toString(), labels.containsAll(List.of("Full name*", "Mobile phone*", "Contact email")));
        inputs.get(0).setText("Dana Cohen");
        inputs.get(1).setText("0501234567");
        // The optional email is left empty.
        inputs.get(2).setText("");
        form.findViewById(R.id.buttonSend).performClick();

        // Runs the main looper until the callback has reported a result.
        MainLooper.idleUntil(() -> !results.isEmpty());
        assertEquals(screen.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(true, results.get(0));
        assertEquals("web", source.getValue());
    }
}
