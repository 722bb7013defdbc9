/*
 * Robolectric tests of the arrival card screen that a button on the IVR page opens. A local test
 * backend is started once for the class. cardScreen signs the user in, taps the page's button and
 * builds an unstarted controller from the activity the tap started, and arrivalCard sets it up and
 * waits until the form fragment appears. One test drives the screen through leave and background
 * lifecycles; another fills, signs, attaches a passport image and sends the card; the third checks
 * how the residence picker shows or hides a group of fields.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SearchView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.ImmigrationActivity;
import com.renmera.phoneivr.browser.activities.ImmigrationCountryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.action.IvrPage;
import app.main.Launcher;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ImmigrationFormTest {

    @BeforeClass
    public static void backend() {
        // Started once before any test in the class, so every screen below talks to the same local
        // backend.
        TestBackend.start();
    }

    /** The arrival card screen that the IVR page opens for a signed-in user, not started yet. */
    private static ActivityController<ImmigrationActivity> cardScreen() throws Exception {
        // The user id is set before the page opens.
        UserSession.userId = "6001";
        NewBrowserActivity screen = IvrPage.open();
        // commit writes the signed-in flag synchronously, so it is in place before the click below
        // reads it.
        screen.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, "immigrationThailand");
        // Built from the intent the click started but not created, so each test decides which
        // lifecycle steps to run.
        return Robolectric.buildActivity(ImmigrationActivity.class, shadowOf(screen).getNextStartedActivity());
    }

    /** The arrival card, opened from the IVR page by a signed-in user. */
    private static ImmigrationActivity arrivalCard() throws Exception {
        ImmigrationActivity card = cardScreen().setup().get();
        // The form fragment is added later on the main looper, so the looper is run until it
        // exists.
        MainLooper.idleUntil(() -> card.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) != null);
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ImmigrationFormFragment);
        return card;
    }

    /** The card's answer, arriving after the screen is left, changes nothing; arriving while it is in the background, it shows on return. */
    @Test
    public void aCardLeftBeforeItsAnswerDropsItAndABackgroundedOneShowsItOnReturn() throws Exception {
        // The screen is destroyed right after create, and the main looper then runs for a second
        // of wall-clock time so that a late answer is delivered to the destroyed screen; the test
        // only needs that delivery not to fail.
        cardScreen().create().destroy();
        long end = System.currentTimeMillis() + 1000;
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end);

        // The screen is stopped in the background and kept there while its answer can arrive.
        ActivityController<ImmigrationActivity> card = cardScreen().create().start().resume().pause().stop();
        long later = System.currentTimeMillis() + 1000;
        MainLooper.idleUntil(() -> System.currentTimeMillis() > later);
        // After returning to the foreground the screen must show the form fragment.
        card.restart().resume();
        MainLooper.idleUntil(() -> card.get().getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) != null);
        assertTrue(card.get().getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ImmigrationFormFragment);
    }

    /** The arrival card of the IVR page: filled, signed and with the passport scan, it is sent and closes. */
    @Test
    public void aCompleteArrivalCardIsSent() throws Exception {
        ImmigrationActivity card = arrivalCard();

        // Paired with values by position: the i-th text goes into the i-th field, 15 of each.
        int[] fields = {R.id.familyNameField, R.id.firstNameField, R.id.nationalityField, R.id.passportNoField, R.id.dateOfBirthField,
                R.id.dateOfArrivalField, R.id.flightVehicleNoField, R.id.occupationField, R.id.countryBoardedField,
                R.id.purposeOfVisitTextField, R.id.lengthOfStayField, R.id.residenceField, R.id.cityField,
                R.id.addressInThailandField, R.id.telephoneField};
        String[] values = {"COHEN", "DANA", "Israel", "P1234567", "01/02/1990", "05/03/2024", "LY81", "ENGINEER", "Israel",
                "HOLIDAY", "10", "Thailand", "BANGKOK", "1 Sukhumvit Rd", "021234567"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) card.findViewById(fields[i])).setText(values[i]);
        }
        ((RadioButton) ((android.widget.RadioGroup) card.findViewById(R.id.gender)).getChildAt(1)).setChecked(true);

        // Without the signature and the passport scan the card is not sent.
        card.findViewById(R.id.buttonSend).performClick();
        // The first send, missing signature and scan, only shows the required-fields toast.
        assertEquals(card.getString(R.string.Please_fill_out_all_required_fields), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.signature).performClick();
        // Other activities started for a result are skipped until the one with request code 8 is
        // found, and that one receives an 18 by 9 bitmap as the signature.
        ShadowActivity.IntentForResult pad = shadowOf(card).getNextStartedActivityForResult();
        while (pad.requestCode != 8) pad = shadowOf(card).getNextStartedActivityForResult();
        shadowOf(card).receiveResult(pad.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.renmera.phoneivr.immigration.signature", Bitmap.createBitmap(18, 9, Bitmap.Config.ARGB_8888)));

        // Storage permission is granted before the scan is picked from the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's gallery app.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.test";
        gallery.activityInfo.name = "gallery.test.Pick";
        shadowOf(card.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        card.findViewById(R.id.scanPassport).performClick();
        // The photo source fragment is added asynchronously; its storage button starts the pick.
        MainLooper.idleUntil(() -> card.getSupportFragmentManager().findFragmentByTag("photo") != null);
        card.getSupportFragmentManager().findFragmentByTag("photo").requireView().findViewById(R.id.storage).performClick();
        // Skips other started intents until the one with request code 1.
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        while (pick.requestCode != 1) pick = shadowOf(card).getNextStartedActivityForResult();
        // A real 40 by 30 PNG is served through the content resolver at this URI, so the screen
        // can read the picked image.
        Uri scan = Uri.parse("content://gallery.test/passport.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(card.getContentResolver()).registerInputStream(scan, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(scan));

        // With signature and scan in place, the send must finish the screen and show the success
        // toast.
        card.findViewById(R.id.buttonSend).performClick();
        MainLooper.idleUntil(card::isFinishing);
        assertEquals("The card was sent", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the residence field, types the search in the list it opens and picks the country. */
    private static void pickResidence(ImmigrationActivity card, String search, String country) {
        View field = card.findViewById(R.id.residenceField);
        // A down and an up touch at (1, 1) are dispatched rather than performClick, so the field
        // receives raw touch events.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Skips other started intents until the one with request code 7, the country list.
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        while (pick.requestCode != 7) pick = shadowOf(card).getNextStartedActivityForResult();
        // The list screen is built from the card's own pick intent and fully set up.
        ImmigrationCountryActivity list = Robolectric.buildActivity(ImmigrationCountryActivity.class, pick.intent).setup().get();
        ((SearchView) list.findViewById(R.id.countrySearch)).setQuery(search, false);
        // Lets the filtered list lay out before the tap looks for the country.
        Launcher.settle();
        Launcher.tap(list.findViewById(R.id.countryList), country);
        // The list's result code and intent are handed back to the card, as if the list had
        // returned to it.
        shadowOf(card).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The picker finds a country by the name it shows. */
    @Test
    public void aTravellerLivingInThailandIsNotAskedTheNonThaiFields() throws Exception {
        ImmigrationActivity card = arrivalCard();
        pickResidence(card, "isr", "Israel");
        // Picking a country other than Thailand shows the group, and picking Thailand hides it
        // again.
        assertEquals(View.VISIBLE, card.findViewById(R.id.nonThaiGroup).getVisibility());
        pickResidence(card, "Thai", "Thailand");
        assertEquals(View.GONE, card.findViewById(R.id.nonThaiGroup).getVisibility());
    }
}
