/*
 * Tests ContactsActivity against a stub contacts provider registered under the ContactsContract
 * authority. With both contacts permissions granted, the list fills with the provider's two rows,
 * and a tap starts an edit intent for the tapped contact's lookup URI. When the permission request
 * is answered with denials, the screen finishes.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    /** The phone's contacts: two people. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // addRow needs exactly as many values as the projection has columns, so a projection
            // of any other length makes it throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "lookup-ada", "Ada Lovelace", null});
            cursor.addRow(new Object[]{8L, "lookup-alan", "Alan Turing", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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
        TestBackend.start();
    }

    @Test
    public void theContactsAreListedAndATapOpensTheContactForEditing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.contacts_list);
        // The list may fill after setup returns, so the main looper runs until the adapter holds
        // both rows.
        MainLooper.idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        // Position 1 with id 8 is the second row. The edit intent must carry that row's id and
        // lookup key, so a mix-up between position and id would show in the URI.
        list.performItemClick(null, 1, 8L);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.getLookupUri(8L, "lookup-alan"), edit.getData());
    }

    @Test
    public void refusingTheContactsPermissionClosesTheScreen() {
        // No permission is granted in this test, so the screen asks for it when it starts.
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The denial array has one entry for each of the two permissions the screen is expected to
        // ask for.
        activity.onRequestPermissionsResult(30, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
