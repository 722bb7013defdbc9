/*
 * Fills and sends the subscription form of the IVR page and checks both the toast and what the
 * send printed to System.err. The form's EditTexts and labels are collected from the dialog's
 * layout. System.err is swapped for an in-memory stream around the click, so the logged request
 * can be searched afterwards.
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import app.action.IvrPage;

/** The IVR page's "Newsletter" button: the form of its fields, filled and sent as a subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theFilledFormSubscribes() throws Exception {
        IvrPage.registrationFields();
        NewBrowserActivity screen = IvrPage.open();
        IvrPage.click(screen, "subscribe");
        SubscribeDialog dialog = (SubscribeDialog) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ViewGroup form = dialog.getDialog().findViewById(R.id.constraintLayout);
        List<EditText> inputs = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // EditText is tested first since it is a TextView too; otherwise the inputs would be
        // counted as labels.
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) inputs.add((EditText) form.getChildAt(i));
            else if (form.getChildAt(i) instanceof TextView) labels.add(((TextView) form.getChildAt(i)).getText().toString());
        }
        assertEquals(3, inputs.size());
        assertTrue(labels.toString(), labels.containsAll(List.of("Full name*", "Mobile phone*", "Contact email")));
        inputs.get(0).setText("Shai Reader");
        inputs.get(1).setText("0501234573");
        inputs.get(2).setText("shai@example.com");

        // The real stream is kept so the finally block can put it back even when the wait fails.
        PrintStream err = System.err;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setErr(new PrintStream(sent, true));
        try {
            form.findViewById(R.id.subscribe).performClick();
            MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setErr(err);
        }
        assertEquals(screen.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
        String line = sent.toString();
        // The printed text must carry the subscription tag, type 0 and the newsletter kind. The
        // typed values must appear under their field ids: 3 for the email and 1 for the name.
        assertTrue(line, line.contains("[subscription]") && line.contains("\"type\":\"0\"") && line.contains("\"subscription_type\":\"newsletter\"")
                && line.contains("\"3\":\"shai@example.com\"") && line.contains("\"1\":\"Shai Reader\""));
    }
}
