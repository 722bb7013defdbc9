/*
 * Drives the IVR page's report buttons through to sending and checks the result. The toasts show
 * what the user saw, and the text the report service writes to standard error shows what was sent.
 * open() starts the city report screen with or without its category chooser, takePhoto() fakes a
 * camera shot into the file the app prepared, and send() clicks send while capturing standard
 * error. The live report test marks the user signed in before opening its screen.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.utils.views.CustomSpinner;
import com.skydoves.powerspinner.PowerSpinnerView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import app.action.IvrPage;

/**
 * The report screens of the IVR page: "City report" signs in to the city-report service and opens the city report
 * screen; "Report a problem" opens the live report, which ReportSubmitter posts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * showCategories picks the screen: the tests pass 1 to get CtConnectActivity and 0 to get
     * CtConnectWithoutCatActivity.
     */
    private static CtConnectActivity open(int showCategories, Class<? extends CtConnectActivity> expected) throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        JSONObject button = IvrPage.element("ctconnecttest", 0);
        // The element's action is edited before the click, so the screen gets this show_categories
        // value.
        button.getJSONObject("action").getJSONObject("value").put("show_categories", showCategories);
        IvrPage.click(screen, button);
        // The start arrives only after queued main-thread work has run; peek leaves it queued for
        // the next line to take.
        MainLooper.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Sends the report, waits for the answer and returns what the city-report service logged meanwhile. */
    private static String send(CtConnectActivity report, BooleanSupplier answered) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The current stream is kept so the finally block can put it back even if waiting fails.
        PrintStream err = System.err;
        // The autoflush flag pushes each line into the buffer at once, so nothing is still pending
        // when the log is read.
        System.setErr(new PrintStream(log, true));
        try {
            report.findViewById(R.id.buttonSend).performClick();
            // Only output written between the click and the answer ends up in the returned log.
            MainLooper.idleUntil(answered);
            return log.toString();
        } finally {
            System.setErr(err);
        }
    }

    /** The user taps the photo button and takes a picture with the phone's camera. */
    private static void takePhoto(AppCompatActivity screen, int button) throws Exception {
        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so that intent resolves
        // in the test's package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.test";
        camera.activityInfo.name = "camera.test.Shoot";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.findViewById(button).performClick();
        // The photo chooser shows up as a fragment tagged "photo" after a trip through the main
        // looper.
        MainLooper.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("photo") != null);
        screen.getSupportFragmentManager().findFragmentByTag("photo").requireView().findViewById(R.id.camera).performClick();
        // The camera start is kept so its result can be delivered to the same request later.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        // The camera writes the picture into the newest file the app made for it.
        File newest = null;
        for (File f : screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            // With >= a later file in the listing wins ties on modification time.
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        try (FileOutputStream out = new FileOutputStream(newest)) {
            // A real 40 by 30 JPEG is written so the app has a readable image in the file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the app must take the picture from its own file, not from
        // extras.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        // The condition is already true, so this call only lets queued main-thread work run to
        // handle the result.
        MainLooper.idleUntil(() -> true);
    }

    @Test
    public void aReportGoesOutWithTheChosenCategoryAndItsPhoto() throws Exception {
        CtConnectActivity report = open(1, CtConnectActivity.class);
        CustomSpinner categories = report.findViewById(R.id.expandable_categories);
        categories.performClick();
        // Index 1 in the chooser goes out as category "2", as the log check below confirms.
        categories.setSelection(1);
        ((EditText) report.findViewById(R.id.description)).setText("Lamp out h1");
        takePhoto(report, R.id.capture_photo);

        // The address is required.
        send(report, () -> true);
        // The first send waits for nothing, so the refusal toast is read right after the click.
        assertEquals(report.getString(R.string.Please_fill_out_all_required_fields), ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_write_address)).setText("5 Harbour St");
        // This waits until the success toast appears, which means the service answered.
        String log = send(report, () -> report.getString(R.string.Successfully_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(report.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
        // The captured log is the failure message, so a failed check prints exactly what was sent.
        assertTrue(log, log.contains("\"description\":\"Lamp out h1\"") && log.contains("\"category\":\"2\"") && log.contains("\"addr\":\"5 Harbour St\""));
    }

    @Test
    public void withoutTheChooserTheFirstCategoryIsSent() throws Exception {
        CtConnectActivity report = open(0, CtConnectWithoutCatActivity.class);
        // With show_categories 0 the chooser is hidden.
        assertEquals(View.GONE, report.findViewById(R.id.expandable_categories).getVisibility());
        ((EditText) report.findViewById(R.id.et_write_address)).setText("7 Harbour St");
        ((EditText) report.findViewById(R.id.description)).setText("Pothole h1");
        // The send button is enabled again once the answer comes back, so waiting for that marks
        // the end of the send.
        String log = send(report, () -> report.findViewById(R.id.buttonSend).isEnabled());
        // With no chooser, category "1" is sent.
        assertTrue(log, log.contains("\"description\":\"Pothole h1\"") && log.contains("\"category\":\"1\""));
        assertTrue(report.findViewById(R.id.buttonSend).isEnabled());
    }

    @Test
    public void aDescriptionWithAnAmpersandIsSentWhole() throws Exception {
        CtConnectActivity report = open(0, CtConnectWithoutCatActivity.class);
        ((EditText) report.findViewById(R.id.et_write_address)).setText("9 Harbour St");
        ((EditText) report.findViewById(R.id.description)).setText("Lamp & post");
        String log = send(report, () -> report.findViewById(R.id.buttonSend).isEnabled());
        // The logged description keeps the text after the ampersand.
        assertTrue(log, log.contains("\"description\":\"Lamp & post\""));
    }

    @Test
    public void aLiveReportIsPostedWithItsPhotoAndCategory() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        // commit() writes synchronously, so is_signed_in is stored before the button is clicked.
        screen.getSharedPreferences(Definitions.ivrPrefsName, android.content.Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, "liveReport");
        LiveReportActivity report = Robolectric.buildActivity(LiveReportActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // On the live report the photo button is the capture container view.
        takePhoto(report, R.id.capture_photo_container_view);
        ((PowerSpinnerView) report.findViewById(R.id.categories)).selectItemByIndex(1);
        ((EditText) report.findViewById(R.id.userInfo)).setText("Noa h1, 0501234567");
        ((EditText) report.findViewById(R.id.comment)).setText("Burst pipe h1");
        ((EditText) report.findViewById(R.id.et_write_address)).setText("3 Harbour St");
        // Send is enabled only once the photo, category, user info, comment and address are all
        // filled.
        assertTrue(report.findViewById(R.id.send).isEnabled());
        report.findViewById(R.id.send).performClick();
        // The screen closes itself after posting, so finishing marks the end of the request.
        MainLooper.idleUntil(report::isFinishing);
        assertEquals(report.getString(R.string.Successfully_sent), ShadowToast.getTextOfLatestToast());
    }
}
