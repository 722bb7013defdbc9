/*
 * Writes IVR entries and contacts edited by the user into the Android contacts provider, using
 * batches of ContentProviderOperation. For an IVR, requestIvrInfo starts a ContactTask, which
 * hands the logo back through onBitmapLoaded. saveContactWithPhoto then posts a removal of any
 * contact with the same number and display name to the main looper. It builds a raw contact with
 * the name, the main number, the other numbers and a photo, and posts that batch to the same
 * looper. Because both posts go to one main-thread queue, the removal runs before the insert. The
 * contact screen calls insertContact, updateContact and deleteContactUri directly, and they run on
 * the caller's thread.
 */
package app.api2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.ContactActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.helper.DebugLog;
import app.helpers.LocaleUtils;
import ui.callback.ContactCallback;
import app.model.Ivr;
import app.tasks.ContactTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton reached through getInstance; it implements ContactCallback so that ContactTask can
 * hand the loaded logo back to it.
 */
public final class ContactSaver implements ContactCallback {

    private static final ContactSaver INSTANCE = new ContactSaver();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private ContactSaver() {
    }

    /**
     * Adds new phone rows to an existing contact. The contact id is resolved to a raw contact id
     * through one of that contact's phone data rows, and all numbers are then inserted under that
     * raw contact in one batch. Each number is read from the field's text view at call time, and
     * its type comes from field.type.
     */
    private void insertPhones(ContentResolver contentResolver, int id, List<ContactActivity.ContactField> numbers) {
        int rawContactId = -1;

        // Only the first returned row is used, so the new numbers go to whichever raw contact that
        // row belongs to.
        Cursor rawContactIdCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
        if (rawContactIdCursor != null) {
            rawContactIdCursor.moveToNext();
            rawContactId = rawContactIdCursor.getInt(rawContactIdCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
            rawContactIdCursor.close();
        }

        // If the cursor was null, rawContactId stays -1 and no insert is attempted.
        if (rawContactId > 0) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (int i = 0; i < numbers.size(); i++) {
                ContactActivity.ContactField clone = numbers.get(i);
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, clone.numberView.getText().toString())
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, clone.type)
                        .build());
            }
            try {
                // A failed batch is only printed; the caller gets no signal.
                contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves one IVR as a contact once its logo has loaded. The display name is the localized IVR
     * name followed by the country name in parentheses. The main number is element 0 of the
     * real-number JSON array. The other numbers are the remaining real numbers followed by the
     * additional numbers.
     */
    private void saveContactWithPhoto(Ivr ivr, Bitmap roundedBitmap) {
        final String[] ivrData = new String[]{
                LocaleUtils.getLocalizedText(ivr.getName().toString()) + " (" + LocaleUtils.getCountryName(ivr.getCountryIso()) + ")",
                getFirstMainNumber(ivr), ivr.getLogoUrl()
        };
        // The removal of the previous contact with this name and number is queued before the
        // insert, so the old entry is gone before the new one is written. The removal still runs
        // if parsing the numbers below fails.
        deleteContactsAsync(MyApplication.getAppContext(), ivrData[1], ivrData[0]);
        JSONArray numbersArrayMain;
        String[] numbers;
        try {
            numbersArrayMain = new JSONArray(ivr.getRealNumber());
            JSONArray numbersArrayAdditional = new JSONArray(ivr.getContactAdditionalNumbers());
            // Skips element 0 of the main array. For example, 3 main and 2 additional numbers give
            // 2 + 2 = 4 slots. An empty main array gives 0 + n slots.
            numbers = new String[Math.max(0, numbersArrayMain.length() - 1) + numbersArrayAdditional.length()];
            // Copies main numbers 1 to n-1 into slots 0 to n-2. With 3 main numbers, slots 0 and 1
            // receive main[1] and main[2].
            for (int i = 0; i < numbersArrayMain.length() - 1; i++) {
                numbers[i] = numbersArrayMain.getString(i + 1);
            }
            // Additional numbers fill the slots right after the copied main numbers. In the 3 + 2
            // example, i runs from 2 to 3 while j runs from 0 to 1.
            for (int i = Math.max(0, numbersArrayMain.length() - 1), j = 0; i < numbers.length; ++i, ++j) {
                numbers[i] = numbersArrayAdditional.getString(j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON in either array stops the save, so no new contact is created.
            return;
        }
        // syncNumbers is false here, so the user sees a success or failure toast.
        createRawContact(MyApplication.getAppContext(), roundedBitmap, ivrData[1], ivrData[0], numbers, false);
    }

    /**
     * Returns element 0 of the real-number JSON array, or an empty string when the array is empty
     * or cannot be parsed. With an empty string, createRawContact writes no main-number row.
     */
    private String getFirstMainNumber(Ivr ivr) {
        String firstRealNumb = "";
        try {
            JSONArray numberArray = new JSONArray(ivr.getRealNumber());
            if (numberArray.length() > 0) {
                firstRealNumb = numberArray.getString(0);
            }
        } catch (JSONException e) {
            DebugLog.log("firstRealNumb error", "getAllIVRsListAndInit " + e.getMessage());
        }
        return firstRealNumb;
    }

    private void deleteContactsAsync(final Context context, final String phone, final String displayName) {
        // Queues the removal on the main looper instead of running it now. It runs after the
        // current main-thread work and after any earlier posts.
        Handler h = new Handler(context.getMainLooper());
        h.post(() -> deleteContactsByName(phone, context, displayName));
    }

    public static ContactSaver getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the number up through PhoneLookup and deletes each matching contact whose display name
     * equals name, ignoring case. A contact that shares the number under another name is kept.
     * Each deletion goes through the contact's lookup URI.
     */
    private static void deleteContactsByName(String number, Context context, String name) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cur = contentResolver.query(lookupUri, null, null, null, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    do {
                        String displayName = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        if (displayName.equalsIgnoreCase(name)) {
                            String lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
                            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                            contentResolver.delete(uri, null, null);
                        }
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                // Any failure ends the scan. Deletions already made stay, and the finally block
                // still closes the cursor.
                e.printStackTrace();
            } finally {
                cur.close();
            }
        }
    }

    /**
     * Applies the batch for the IVR path. When syncNumbers is true, both toasts are suppressed,
     * but the exception is still printed.
     */
    private static void applyContactBatch(Context context, ArrayList ops, boolean syncNumbers) {
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (!syncNumbers) {
                Toast.makeText(MyApplication.getAppContext(), R.string.IVR_saved_to_contact_list, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            if (!syncNumbers) {
                Toast.makeText(MyApplication.getAppContext(), R.string.Failed_to_save_IVR_to_contact_list, Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }

    // Add contact
    private void createRawContact(final Context context, final Bitmap roundedBitmap, final String mainNumber, final String name,
                                  final String[] contactOtherNumbers, boolean syncNumbers) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates a raw contact with no account. Every later data row refers back to
        // index 0 for the new id, so this insert must stay first.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        Bitmap photo;
        if (roundedBitmap != null) {
            photo = roundedBitmap;
        } else {
            // Without a logo, the bundled contact drawable becomes the photo.
            photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact);
        }

        // display name
        if (name != null && !name.equals("")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                    .build());
        }

        // number
        if (mainNumber != null && !mainNumber.equals("")) {
            // The main number is stored as a phone of custom type. Its label (DATA3) is a fixed
            // prefix followed by the number in parentheses, so 5551234 gives a label ending in
            // (5551234).
            String dataText = "(" + mainNumber + ")";
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mainNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withValue(ContactsContract.Data.DATA3, "OSSN" + dataText)
                    .build());
        }

        for (int k = 0; k < contactOtherNumbers.length; k++) {
            // Entries that are null, empty or the literal text "null" are skipped, but k still
            // counts them. Labels therefore follow the array position: if index 0 is skipped, the
            // next row becomes "Callback 2".
            if (contactOtherNumbers[k] != null && !contactOtherNumbers[k].equals("") &&
                    !contactOtherNumbers[k].equals("null")) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactOtherNumbers[k])
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                        .withValue(ContactsContract.Data.DATA3, "Callback " + (k + 1))
                        .build());
            }
        }

        // photo
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // photo is null only if decoding the drawable failed, and the contact is then saved
        // without a picture. IS_SUPER_PRIMARY makes this photo the contact's default.
        if (photo != null) {
            // PNG is lossless, so the quality value 75 is ignored.
            photo.compress(Bitmap.CompressFormat.PNG, 75, blob);
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, blob.toByteArray())
                    .build());
            try {
                blob.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Handler h = new Handler(context.getMainLooper());
        // The batch runs on the main thread, queued after the removal posted earlier by
        // saveContactWithPhoto. Running there also lets the toasts show.
        h.post(() -> applyContactBatch(context, ops, syncNumbers));
    }

    //update contact
    private void updateNames(ContentResolver contentResolver, int id, String type, String name) {

        // Matches this contact's name row by its current display name, so other contacts with the
        // same name keep theirs.
        String where = ContactsContract.Data.CONTACT_ID + "=?" + " and " + ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME + "=?" + " and " +
                ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
        // After the update, only the given name, set from the type argument, holds data; the
        // middle and family names are set to empty strings.
        ContentValues nameValues = new ContentValues();
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, "");
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, type);
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "");
        // If no row matches both the id and the current name, nothing changes and no error is
        // raised.
        contentResolver.update(ContactsContract.Data.CONTENT_URI, nameValues, where, new String[]{String.valueOf(id), String.valueOf(name)});
    }

    /**
     * Rewrites existing phone rows in place. Each row is selected by its data row _id
     * (field.rowId) together with the phone MIME type. It receives the number currently in the
     * field's text view and field.type. No rows are added or removed, and a failed batch is only
     * printed.
     */
    private void updatePhones(ContentResolver contentResolver, List<ContactActivity.ContactField> numbers) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < numbers.size(); i++) {
            ContactActivity.ContactField field = numbers.get(i);
            ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.CommonDataKinds.Email._ID + "='" + field.rowId + "'" + " and " +
                            ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", null)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, field.numberView.getText().toString())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, field.type)
                    .build());
        }
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBitmapLoaded(Ivr ivr, Bitmap bitmap, int bgColor) {
        // Entry point for ContactTask once the logo has loaded. A null bitmap falls back to the
        // default drawable inside createRawContact.
        saveContactWithPhoto(ivr, bitmap);
    }

    public void requestIvrInfo(Ivr ivr) {
        // Loads the logo, whose URL the database mapping has made absolute. ContactTask calls
        // onBitmapLoaded when it finishes.
        new ContactTask(this, ivr).execute(ivr.getLogoUrl());
    }

    public void deleteContactUri(Context context, Uri uri) {
        // Removes whatever contact or row the URI names, synchronously on the caller's thread.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Creates a contact with a name and phones in one batch. Compared with createRawContact it
     * uses the caller's phone types, adds no photo and removes no earlier contact. It runs
     * synchronously, shows no toast and returns false if the batch fails.
     */
    public boolean insertContact(ContentResolver contentResolver, String name, List<ContactActivity.ContactField> numbers) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // raw contact
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // name
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());

        // Phones
        for (int i = 0; i < numbers.size(); i++) {
            // Each phone row refers back to operation 0 for its raw contact id.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, numbers.get(i).numberView.getText().toString())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, numbers.get(i).type)
                    .build());
        }

        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void updateContact(Context context, int id, String type, String name,
                              List<ContactActivity.ContactField> intialNumbers,
                              List<ContactActivity.ContactField> newNumbers) {
        ContentResolver contentResolver = context.getContentResolver();
        // An id below 0 means there is no stored contact, and nothing is written. The steps run in
        // order: the name row, then the existing phones, then the new phones. Each step commits on
        // its own, so earlier changes stay if a later step fails.
        if (id > -1) {
            // Names
            updateNames(contentResolver, id, type, name);
            // Phones
            updatePhones(contentResolver, intialNumbers);
            // new added phones
            insertPhones(contentResolver, id, newNumbers);
        }
    }
}
