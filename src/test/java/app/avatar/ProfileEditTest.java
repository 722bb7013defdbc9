package app.avatar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.evtevo.NewUi;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void profileShowsTheUserAndAnEditedNameIsSavedAtTheServer() throws Exception {
        NewUi.signIn("rina@example.com", "Rina Cohen", "+972502345678");
        MainActivity activity = NewUi.startHome("IL");
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile) != null);
        activity.findViewById(R.id.profile).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile_page) != null
                && ((TextView) activity.findViewById(R.id.name)).length() > 0);
        assertEquals("Rina Cohen", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("rina@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("+972502345678", ((TextView) activity.findViewById(R.id.phone)).getText().toString());

        activity.findViewById(R.id.profile_background).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.nameField) != null
                && ((TextView) activity.findViewById(R.id.nameField)).length() > 0);
        assertEquals("Rina Cohen", ((TextView) activity.findViewById(R.id.nameField)).getText().toString());
        ((TextView) activity.findViewById(R.id.nameField)).setText("Rina Levi");
        activity.findViewById(R.id.update_button).performClick();

        // Saved at the server, stored, and shown when the editor closes.
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile_page) != null
                && ((TextView) activity.findViewById(R.id.name)).getText().toString().equals("Rina Levi"));
        assertEquals("Rina Levi", PreferenceHelper.getUserName(PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication())));
        assertEquals("Rina Levi", NewUi.post("SignInUser", "{\"email\":\"rina@example.com\",\"type\":\"3\"}")
                .getAsJsonObject("data").get("user_fullname").getAsString());
    }
}
