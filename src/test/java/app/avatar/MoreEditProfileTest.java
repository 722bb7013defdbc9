package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.evtevo.NewUi;

@RunWith(RobolectricTestRunner.class)
public class MoreEditProfileTest {

    private final SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The profile editor of the signed-in user, once it shows the stored number. */
    private static AppCompatActivity openEditor(String email) throws Exception {
        NewUi.signIn(email, "Avi Stern", "+972502345678");
        AppCompatActivity activity = ScreenHost.show(new EditProfileFragment());
        NewUi.idleUntil(() -> ScreenHost.<TextView>find(activity, R.id.phoneNumberField).length() > 0);
        return activity;
    }

    private static void update(AppCompatActivity activity, String number) {
        ScreenHost.<TextView>find(activity, R.id.phoneNumberField).setText(number);
        ScreenHost.find(activity, R.id.update_button).performClick();
    }

    @Test
    public void aCodePickedFromTheCountriesIsSavedWithTheNumber() throws Exception {
        AppCompatActivity activity = openEditor("avi.stern@example.com");
        assertEquals("+972", ScreenHost.<TextView>find(activity, R.id.phoneCodeField).getText().toString());
        ScreenHost.find(activity, R.id.phone_code_click_view).performClick();
        ScreenHost.<SearchView>find(activity, R.id.search_view).setQuery("united states", false);
        RecyclerView list = ScreenHost.find(activity, R.id.country_list);
        NewUi.idleUntil(() -> { ScreenHost.layOut(activity); return row(list, "United States") != null; });
        row(list, "United States").performClick();
        NewUi.idleUntil(() -> ScreenHost.current(activity) instanceof EditProfileFragment
                && "+1".equals(ScreenHost.<TextView>find(activity, R.id.phoneCodeField).getText().toString()));

        update(activity, "2015550123");
        NewUi.idleUntil(() -> PreferenceHelper.getUserPhone(prefs).equals("+12015550123"));
        assertEquals("+12015550123", NewUi.post("SignInUser", "{\"email\":\"avi.stern@example.com\",\"type\":\"3\"}")
                .getAsJsonObject("data").get("user_phone").getAsString());
    }

    @Test
    public void aNumberThatIsNoPhoneNumberOfTheCountryIsRefused() throws Exception {
        AppCompatActivity activity = openEditor("hila.stern@example.com");
        update(activity, "12");
        NewUi.idleUntil(() -> true);
        assertEquals(activity.getString(R.string.Please_enter_a_valid_phone_number),
                String.valueOf(ScreenHost.<TextInputLayout>find(activity, R.id.phoneNumberLayout).getError()));
        assertEquals("+972502345678", PreferenceHelper.getUserPhone(prefs));
    }

    @Test
    public void aBuiltInAvatarBecomesTheUsersPicture() throws Exception {
        AppCompatActivity activity = openEditor("omer.stern@example.com");
        Dialog sheet = openAvatarSheet(activity);
        View window = sheet.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 480, window.getMeasuredHeight());
        RecyclerView avatars = sheet.findViewById(R.id.avatar_list);
        assertEquals(9, avatars.getAdapter().getItemCount());
        avatars.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());

        ScreenHost.find(activity, R.id.update_button).performClick();
        NewUi.idleUntil(() -> PreferenceHelper.getUserImage(prefs).startsWith(TestBackend.baseUrl() + "img/avatar/"));
    }

    @Test
    public void theCameraWritesItsShotThroughTheAppsFileProvider() throws Exception {
        AppCompatActivity activity = openEditor("ella.stern@example.com");
        openAvatarSheet(activity).findViewById(R.id.camera).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renmera.phoneivr.ivrs.fileprovider", output.getAuthority());
    }

    private static Dialog openAvatarSheet(AppCompatActivity activity) {
        ScreenHost.find(activity, R.id.edit_image_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.country_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
