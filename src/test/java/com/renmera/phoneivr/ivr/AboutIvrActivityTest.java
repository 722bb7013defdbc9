/*
 * Opens AboutIvrActivity as a tap on a discover row would, with the test backend serving its data.
 * It checks the header texts and the favourite star, then the save-to-contact flow through a
 * refused and then a granted permission request. PhoneContacts is registered under the contacts
 * authority. It answers every lookup with no contact and records the photo bytes the activity
 * inserts, which lets the test confirm that the saved picture is not the fallback drawable.
 */
package com.renmera.phoneivr.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.main.Launcher;

@RunWith(RobolectricTestRunner.class)
public class AboutIvrActivityTest {

    /** The phone's contacts, keeping the photo of the contact saved last. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Static so the test can read what the provider instance stored; the test resets it to
         * null before saving, so the wait below ends only on a newly written photo.
         */
        static byte[] photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty cursor with only the display-name column, so any lookup reports that no
            // such contact exists yet.
            return new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only rows whose MIME type is a photo are kept; name and number rows pass through
            // unrecorded, and a later photo overwrites an earlier one.
            if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                photo = values.getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO);
            }
            // Every insert reports success with row id 1 appended to the given uri.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void backend() {
        // Started once for the class, before any activity asks the backend for data.
        TestBackend.start();
    }

    @Test
    public void aRowsInfoIconShowsTheIvrMarksItAsFavouriteAndSavesItAsAContactWithItsLogoOnceGrantedInTheSystemsDialog() {
        AboutIvrActivity activity = Robolectric.buildActivity(AboutIvrActivity.class,
                Launcher.tapDiscoverRow("City Services", true)).setup().get();
        // The name arrives asynchronously, so the main looper is run until the view exists and
        // shows it, rather than idled a fixed number of times.
        MainLooper.idleUntil(() -> activity.findViewById(R.id.ivr_name) != null
                && "City Services".contentEquals(((TextView) activity.findViewById(R.id.ivr_name)).getText()));
        assertEquals("City Services", ((TextView) activity.findViewById(R.id.ivr_name)).getText().toString());
        assertEquals("Public services", ((TextView) activity.findViewById(R.id.ivr_category)).getText().toString());
        // The OSSN label and the number are joined by one space.
        assertEquals(activity.getString(R.string.OSSN) + " +97235550100",
                ((TextView) activity.findViewById(R.id.ivr_ossn)).getText().toString());

        ImageView favourite = activity.findViewById(R.id.favorite);
        favourite.performClick();
        // The star is switched asynchronously, so the test waits until the drawable comes from the
        // full-star resource.
        MainLooper.idleUntil(() -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.drawable.ic_32_star_full);
        assertEquals(R.drawable.ic_32_star_full, shadowOf(favourite.getDrawable()).getCreatedFromResId());

        PhoneContacts.photo = null;
        // Registered before the save so the activity's contact inserts land in PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Refused in the system's dialog, the save says so; granted there on the next tap, it saves.
        activity.findViewById(R.id.contact).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, each set to PERMISSION_DENIED, as the system dialog
        // reports a refusal.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals(activity.getString(R.string.Permission_is_denied), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.contact).performClick();
        asked = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded in the application first, so permission checks made while handling
        // the result also pass; the new int array is all 0, which is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The contact is written off the main flow, so the test runs the looper until a photo has
        // been inserted.
        MainLooper.idleUntil(() -> PhoneContacts.photo != null);
        assertNotNull(PhoneContacts.photo);
        assertEquals(activity.getString(R.string.IVR_saved_to_contact_list), ShadowToast.getTextOfLatestToast());
        // The IVR's logo, not the picture the app falls back to when the logo does not load.
        ByteArrayOutputStream fallback = new ByteArrayOutputStream();
        // The fallback drawable is encoded as PNG at quality 75; different bytes show that the
        // saved photo came from somewhere else, namely the IVR's logo.
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.contact).compress(Bitmap.CompressFormat.PNG, 75, fallback);
        assertFalse(Arrays.equals(fallback.toByteArray(), PhoneContacts.photo));
    }
}
