/*
 * Drives the contact-form dialog of IVR 100's page. Sending it empty must bring up an alert titled
 * with the required-fields message. Sending it with name, email and message filled must end in a
 * success toast, once the first item of the next dialog is chosen.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.action.IvrPage;

@RunWith(RobolectricTestRunner.class)
public class ContactFormDialogTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The contact form of the IVR page: required fields first, then the form goes to the server. */
    @Test
    public void aFilledFormIsSentToTheServer() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        IvrPage.click(screen, "contactForm");
        // The dialog fragment is found by the tag contactForm, the same name as the action that
        // was tapped.
        ContactFormDialog form = (ContactFormDialog) screen.getSupportFragmentManager().findFragmentByTag("contactForm");
        ViewGroup fields = form.getDialog().findViewById(R.id.constraintLayout);
        // The page's fields: name, phone, email, message (each a label, then its input).
        EditText name = (EditText) fields.getChildAt(3), email = (EditText) fields.getChildAt(7), message = (EditText) fields.getChildAt(9);

        form.getDialog().findViewById(R.id.buttonSend).performClick();
        // The empty send is refused with an alert, whose title carries the message.
        assertEquals(screen.getString(R.string.Please_fill_out_all_required_fields),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The phone input is left as it is, and the second send still has to succeed.
        name.setText("Dana");
        email.setText("dana@example.org");
        message.setText("The street light is out");
        form.getDialog().findViewById(R.id.buttonSend).performClick();
        // getLatestAlertDialog returns the most recently shown alert, which here is the one opened
        // by the second send.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        // The wait ends as soon as any toast has been shown.
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
    }
}
