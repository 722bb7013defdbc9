/*
 * Tests attaching media on the custom contact form of IVR 100's page. attach registers an app for
 * the picker intent and walks the form's sheets by the given choices. It then finds the picker
 * started for result with the wanted request code and answers it with a content URI. The case
 * attaches a gallery picture, previews it and returns to the form. It then attaches a cached PDF
 * through a FileProvider URI and checks the media row and the cache.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.CustomContactFormActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import app.action.IvrPage;

@RunWith(RobolectricTestRunner.class)
public class PageAttachMediaTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Picks a source in the form's sheet (then the picture's sheet), and answers the phone's picker with the item. */
    private static void attach(CustomContactFormActivity form, int[] choices, Intent picker, int requestCode, Uri item) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "picker.test";
        app.activityInfo.name = "picker.test.Pick";
        // An activity is registered for the picker intent so the package manager has an app that
        // answers it.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(picker, app);
        for (int i = 0; i < choices.length; i++) {
            // choices[0] is tapped in the mediaType sheet opened by addMediaView, and any later
            // choice in the photo sheet. With {camera, storage} the taps are addMediaView, camera,
            // then storage. With {file} they are addMediaView and file only.
            String tag = i == 0 ? "mediaType" : "photo";
            if (i == 0) form.findViewById(R.id.addMediaView).performClick();
            MainLooper.idleUntil(() -> form.getSupportFragmentManager().findFragmentByTag(tag) != null);
            form.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(choices[i]).performClick();
            MainLooper.idleUntil(() -> true);
        }
        // Started activities are skipped until the request code matches: 1 for the gallery
        // picture, 5 for the file.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        while (pick.requestCode != requestCode) pick = shadowOf(form).getNextStartedActivityForResult();
        // RESULT_OK, with the item as the intent data, plays the picker's answer.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(item));
        MainLooper.idleUntil(() -> true);
    }

    /** The custom contact form of the IVR page: a gallery picture and a file are attached; a tap previews the picture. */
    @Test
    public void aPictureAndAFileAreAttachedAndThePictureIsPreviewed() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        screen.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, "customContactForm");
        CustomContactFormActivity form = Robolectric.buildActivity(CustomContactFormActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewGroup media = form.findViewById(R.id.addMediaLayout);
        // This child count is taken before attaching, so the first added view is then at index
        // before.
        int before = media.getChildCount();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri picture = Uri.parse("content://gallery.test/street.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes are served for the picture URI so the form can open and decode it.
        shadowOf(form.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        attach(form, new int[]{R.id.camera, R.id.storage}, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1, picture);
        // Tapping the first added view opens PreviewFragment in fragmentLayout, whose imageView
        // must hold a bitmap.
        media.getChildAt(before).performClick();
        MainLooper.idleUntil(() -> form.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) != null);
        View preview = form.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout).requireView();
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof PreviewFragment);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imageView).getVisibility());
        assertTrue(((ImageView) preview.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        // Going back leaves the preview, and the form's scrollView must be visible again.
        form.onBackPressed();
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView).getVisibility());

        File notes = new File(form.getCacheDir(), "picked/notes.pdf");
        notes.getParentFile().mkdirs();
        // A small file with a PDF header is written under picked in the cache. FileProvider then
        // gives a content URI for it under the app's provider authority.
        Files.write(notes.toPath(), "%PDF-1.4 h6".getBytes());
        Uri file = FileProvider.getUriForFile(form, "com.renmera.phoneivr.ivrs.fileprovider", notes);
        attach(form, new int[]{R.id.file}, new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/*"), 5, file);
        // Together the two attachments must add four views to the media row. The file must also be
        // copied to the cache root under its own name.
        assertEquals(before + 4, media.getChildCount());
        assertTrue(new File(form.getCacheDir(), "notes.pdf").exists());
    }
}
