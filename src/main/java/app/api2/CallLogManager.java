/*
 * Reads and writes the system call log through the ContentResolver. loadCallLog queries all
 * columns newest first and keeps at most 101 rows. It groups those rows by number in a cache map
 * and returns the latest entry for each number, sorted newest first. getCallLogCache hands out
 * that same map, so its contents always reflect the last load. Deleting and inserting both return
 * silently when WRITE_CALL_LOG is not granted.
 */
package app.api2;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calllog.CallLogEntry;

public class CallLogManager {
    private static final CallLogManager INSTANCE = new CallLogManager();
    /**
     * Keyed by number, with "unknown" for rows that have none. Each list keeps query order, so it
     * is newest first. The map is cleared at the start of every load.
     */
    private Map<String, List<CallLogEntry>> callLogCache = new HashMap<>();

    public static CallLogManager getInstance() {
        return INSTANCE;
    }

    private CallLogManager() {
    }


    public void deleteCallLogEntries(Context context, String number) {
        ContentResolver resolver = context.getContentResolver();
        String where = "NUMBER=?";
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
            return;

        // Removes every call log row whose number exactly equals the given string; there is no
        // normalisation, so "+1555" and "1555" are different keys.
        resolver.delete(CallLog.Calls.CONTENT_URI, where, new String[]{number});
    }

    public List<CallLogEntry> loadCallLog(Context context) {
        // A null projection and selection return every column of every row; only the sort order is
        // given.
        String[] projection = null;
        String where = null;
        String[] selectionArgs = null;
        String sortOrder = "date DESC";

        Cursor cs = context.getContentResolver()
                .query(Uri.parse("content://call_log/calls"),
                        projection, where, selectionArgs, sortOrder);


        String number, name, callDate, countryIso, photoUri, duration;
        Date date;
        int type;
        int numberOfCalls = 0;
        // Clearing rather than replacing the map means callers who took it from getCallLogCache
        // see it emptied and refilled.
        callLogCache.clear();

        if (cs != null) {
            while (cs.moveToNext()) {
                numberOfCalls++;
                number = cs.getString(cs.getColumnIndex(CallLog.Calls.NUMBER));
                name = cs.getString(cs.getColumnIndex(CallLog.Calls.CACHED_NAME));
                long timestamp = cs.getLong(cs.getColumnIndex(CallLog.Calls.DATE));

                // A new English-locale formatter is built for each row; the pattern gives a
                // two-digit day, a short month name, a four-digit year and a 24-hour time.
                SimpleDateFormat s = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                date = new Date(timestamp);
                callDate = s.format(date);


                type = cs.getInt(cs.getColumnIndex(CallLog.Calls.TYPE));
                duration = cs.getString(cs.getColumnIndex(CallLog.Calls.DURATION));
                countryIso = cs.getString(cs.getColumnIndex(CallLog.Calls.COUNTRY_ISO));
                photoUri = cs.getString(cs.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI));

                // Null columns become "unknown", so all calls without a number share one cache key
                // and show as a single entry.
                if (number == null) number = "unknown";
                if (name == null) name = "unknown";
                if (duration == null) duration = "unknown";
                if (countryIso == null) countryIso = "unknown";
                if (photoUri == null) photoUri = "unknown";

                CallLogEntry ce = new CallLogEntry(number, name, timestamp, callDate, type, duration, countryIso, photoUri);

                // Because rows arrive in descending date order, the first element of each list is
                // the most recent call for that number.
                List<CallLogEntry> entries = callLogCache.get(number);
                if (entries == null) {
                    entries = new ArrayList<>();
                    entries.add(ce);
                    callLogCache.put(number, entries);
                } else {
                    entries.add(ce);
                }

                // The counter is raised before this check, so the loop breaks right after adding
                // the 101st row.
                if (numberOfCalls > 100) break;
            }
        }

        if (cs != null) cs.close();

        List<CallLogEntry> entries = new ArrayList<>();
        // HashMap iteration order is arbitrary, which is why the list is sorted afterwards.
        for (String key : callLogCache.keySet()) {
            List<CallLogEntry> numberEntries = callLogCache.get(key);
            if (numberEntries != null && numberEntries.size() > 0)
                entries.add(numberEntries.get(0));
        }

        Collections.sort(entries,
                (it1, it2) -> compareByDate(it1, it2));

        return entries;
    }

    // Newest first
    private static int compareByDate(CallLogEntry it1,
                                     CallLogEntry it2) {

        if (it1 != null && it2 != null) {
            // The operands are swapped to get descending order: for it1 = 100 and it2 = 200,
            // Long.compare(200, 100) is positive, so it1 is placed after it2. A null entry
            // compares as equal.
            long l1 = it2.getTimestamp();
            long l2 = it1.getTimestamp();
            return Long.compare(l1, l2);
        }

        return 0;
    }


    /**
     * Returns the live map, not a copy; changes made through it are cleared by the next load.
     */
    public Map<String, List<CallLogEntry>> getCallLogCache() {
        return callLogCache;
    }

    public void addCallLogEntry(Context context, String number, long time, int type, String name, int numberType) {

        ContentValues values = new ContentValues();

        values.put(CallLog.Calls.NUMBER, number); //store the number
        // The stored date is the moment of insertion; the time argument is written as the
        // DURATION.
        values.put(CallLog.Calls.DATE, System.currentTimeMillis()); //store the time of the call
        values.put(CallLog.Calls.DURATION, time); //store the time duration
        values.put(CallLog.Calls.TYPE, type); //store the call type
        values.put(CallLog.Calls.NEW, 1);
        values.put(CallLog.Calls.CACHED_NAME, name); //store the caller name
        values.put(CallLog.Calls.CACHED_NUMBER_TYPE, numberType); //store the number type (e.g Mobile)
        values.put(CallLog.Calls.CACHED_NUMBER_LABEL, "");

        // The values are built first, and the method then returns without inserting when the
        // permission is missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
            return;

        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values); //execute the database insertion
    }
}
