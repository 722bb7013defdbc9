/*
 * Exposes the app's SQLite tables to callers through an Android content provider, choosing the
 * table from the request URI. The public URI constants are what callers pass in; the static
 * UriMatcher turns each path into an integer code, and delete, insert, query and update each
 * switch on that code to pick a table name. A code ending in 0 works on the whole table, while its
 * partner ending in 5 adds "_id=<last path segment>" to the WHERE clause. Insert accepts only
 * whole-table codes. Each data operation gets the writable database from the helper that onCreate
 * builds and turns on write-ahead logging first. Most paths name their table directly, but
 * ivr_list, registration_fields and history map to the tables "ivr", "ivr_registration_fields" and
 * "history_ivr".
 */
package com.renmera.phoneivr.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Content Provider for the IVRS
 */
public class IVRContentProvider extends ContentProvider {

	/**
	 * Public URIs that callers pass to this provider, one per table. Each one uses the same
	 * authority that the matcher registers below, and adding "/<number>" to any of them addresses
	 * a single row by _id.
	 */
	public static final Uri ivrListUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/ivr_list");

    public static final Uri ivrDetailsUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/ivr_details");

    public static final Uri categoriesUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/categories");

    public static final Uri countriesUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/countries");

    public static final Uri languagesUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/languages");

    public static final Uri selectedIvrUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/selected_ivr");

    public static final Uri ivrSourceUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/ivr_source");

    public static final Uri registrationFieldsUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/registration_fields");

    public static final Uri statisticsUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/statistics");

    public static final Uri homeDataUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/home_data");

    public static final Uri couponsUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/coupons");

    public static final Uri historyUri = Uri
            .parse("content://com.renmera.phoneivr.ivrs.contentprovider/history");


    /**
     * Shared by all instances and filled once in the static block. Codes come in pairs: a multiple
     * of ten for the whole table, and that value plus five for a "#" path naming one row. For
     * example, "countries" gives 40 and "countries/3" gives 45.
     */
    private static final UriMatcher uriMatcher;
    static {
        // NO_MATCH is the root code, so a URI not added below matches -1. Delete, insert, query
        // and update all reject that with IllegalArgumentException in their default branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        // The path is "ivr_list", but delete, insert, query and update all act on the table named
        // "ivr".
        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_list",
                10);

        // "#" matches only an all-digit segment, so "ivr_list/12" gives 15, while "ivr_list/abc"
        // matches nothing and is rejected.
        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_list/#",
                15);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_details",
                20);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_details/#",
                25);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "categories",
                30);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "categories/#",
                35);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "countries",
                40);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "countries/#",
                45);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "languages",
                50);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "languages/#",
                55);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "selected_ivr",
                70);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "selected_ivr/#",
                75);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_source",
                80);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "ivr_source/#",
                85);

        // This path maps to the table "ivr_registration_fields" in every operation. Only insert's
        // returned Uri keeps the shorter name.
        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "registration_fields",
                90);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "registration_fields/#",
                95);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "statistics",
                100);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "statistics/#",
                105);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "home_data",
                110);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "home_data/#",
                115);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "coupons",
                120);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "coupons/#",
                125);

        // The "history" path works on the table "history_ivr".
        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "history",
                130);

        uriMatcher.addURI(
                "com.renmera.phoneivr.ivrs.contentprovider",
                "history/#",
                135);
    }

    /**
     * Set only in onCreate, which Android calls before any other provider method. Every data
     * method reads it, so it must be non-null before delete, insert, query or update runs.
     */
    private DatabaseHelper databaseHelper;
    /**
     * This method is used, to clear any value from the table
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Gives -1 for an unknown URI, which only reaches the default branch at the end.
        int uriType = uriMatcher.match(uri);

        SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();

        // Turns on write-ahead logging for this connection before the delete, so readers can keep
        // reading while a write is in progress.
        sqlDB.enableWriteAheadLogging();

        String tableName = "history_ivr";

        switch (uriType) {

	        // The whole-table form passes the caller's selection and args through unchanged. A
	        // null selection removes every row of "ivr".
	        case 10:
	            tableName = "ivr";

	            return sqlDB.delete(tableName, selection, selectionArgs);

	        case 15:
	            tableName = "ivr";

	            // The matcher's "#" ensures this segment is all digits, so pasting it into the SQL
	            // gives a plain number comparison.
	            String userId = uri.getLastPathSegment();

	            // A caller's selection is ANDed onto the id. For example, "ivr_list/7" with
	            // selection "name=?" gives "_id=7 and (name=?)", and selectionArgs still bind to the
	            // "?" placeholders. With no selection, the id alone is used and the args are
	            // passed as null.
	            if (TextUtils.isEmpty(selection))
	                return sqlDB.delete(tableName, "_id=" + userId, null);

	            else
	                return sqlDB.delete(tableName,
	                        "_id=" + userId + " and (" + selection + ")",
	                        selectionArgs);
	        // ivr_details follows the same pair rule: code 20 uses the caller's selection as
	        // given, and 25 puts the row id in front.
	        case 20:
	            tableName = "ivr_details";

	            return sqlDB.delete(tableName, selection, selectionArgs);

	        // If the id is given with no selection, the args are dropped and null is passed, so
	        // any stray args are ignored.
	        case 25:
	            tableName = "ivr_details";

	            userId = uri.getLastPathSegment();

	            if (TextUtils.isEmpty(selection))
	                return sqlDB.delete(tableName, "_id=" + userId, null);

	            else
	                return sqlDB.delete(tableName,
	                        "_id=" + userId + " and (" + selection + ")",
	                        selectionArgs);
	        // Categories, countries, languages and the later tables repeat this two-case pattern.
	        // Only the table name changes.
	        case 30:
                tableName = "categories";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 35:
                tableName = "categories";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);
            case 40:
                tableName = "countries";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 45:
                tableName = "countries";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // A null selection here clears the whole languages table.
            case 50:
                tableName = "languages";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 55:
                tableName = "languages";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // selected_ivr uses its own path name as its table name.
            case 70:
                tableName = "selected_ivr";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 75:
                tableName = "selected_ivr";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            case 80:
                tableName = "ivr_source";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 85:
                tableName = "ivr_source";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // This table is reached through the "registration_fields" path, but it is stored under
            // the longer name "ivr_registration_fields".
            case 90:
                tableName = "ivr_registration_fields";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 95:
                tableName = "ivr_registration_fields";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // Statistics rows are deleted the same way. For example, "statistics/4" with no
            // selection runs "_id=4".
            case 100:
                tableName = "statistics";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 105:
                tableName = "statistics";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            case 110:
                tableName = "home_data";

                return sqlDB.delete(tableName, selection, selectionArgs);

            case 115:
                tableName = "home_data";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // Coupons: code 120 honours the caller's filter, and 125 limits the delete to one id
            // plus that filter.
            case 120:
                tableName = "coupons";

                return sqlDB.delete(tableName, selection, selectionArgs);


            case 125:
                tableName = "coupons";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // The "history" URI deletes from "history_ivr".
            case 130:
                tableName = "history_ivr";

                return sqlDB.delete(tableName, selection, selectionArgs);


            case 135:
                tableName = "history_ivr";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.delete(tableName, "_id=" + userId, null);

                else
                    return sqlDB.delete(tableName,
                            "_id=" + userId + " and (" + selection + ")",
                            selectionArgs);

            // Any URI that no case above handles, including an unmatched one, is rejected here.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Returns null for every URI, so callers get no MIME type for any table or row.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert a value in the table
     */
    @Override
    public Uri insert(Uri paramUri, ContentValues paramContentValues) {

        long id = 0;

        // The value here is a label for the returned Uri, not always the table that is written.
        // Every case overwrites it.
        String tablename = "history";

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        sqLiteDatabase.enableWriteAheadLogging();

        // Only whole-table codes have cases here. A row URI such as "coupons/4" matches 125, has
        // no case, and throws.
        switch (uriMatcher.match(paramUri)) {

            // The label "ivr_list" goes into the returned Uri, while the row itself goes into the
            // table "ivr".
            case 10:
                tablename = "ivr_list";

                id = sqLiteDatabase.insert("ivr", null, paramContentValues);
                break;


            // Here the label and the table are both "ivr_details".
            case 20:
                tablename = "ivr_details";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;

            case 30:
                tablename = "categories";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;


            case 40:
                tablename = "countries";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;


            case 50:
                tablename = "languages";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;


            case 70:
                tablename = "selected_ivr";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;

            case 80:
                tablename = "ivr_source";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;


            // The returned Uri says "registration_fields", but the row goes into
            // "ivr_registration_fields".
            case 90:
                tablename = "registration_fields";

                id = sqLiteDatabase.insert("ivr_registration_fields", null, paramContentValues);
                break;
            case 100:
                tablename = "statistics";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;

            case 110:
                tablename = "home_data";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;

            case 120:
                tablename = "coupons";

                id = sqLiteDatabase.insert(tablename, null, paramContentValues);
                break;

            // The returned Uri says "history", while the row is stored in "history_ivr".
            case 130:
                tablename = "history";

                id = sqLiteDatabase.insert("history_ivr", null, paramContentValues);
                break;


            // Unknown paths and all "/#" row paths end up here.
            default:
                throw new IllegalArgumentException("Unknown URI: " + paramUri);
        }

        // The result is a relative Uri with no scheme or authority: the label, a slash, then the
        // new row id. For example, a coupons insert that gets row 9 returns "coupons/9".
        // SQLiteDatabase.insert returns -1 on failure, which gives "coupons/-1".
        Uri returnUri = Uri.parse(tablename + "/" + id);

        return returnUri;
    }

    @Override
    public boolean onCreate() {
        // Builds the shared helper once per provider instance. The data methods open the database
        // from it on each call.
        databaseHelper = new DatabaseHelper(getContext());

        return false;
    }

    /**
     * Query to fetch value from the table
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // A new builder is made for each call, so table and WHERE settings never carry over
        // between queries.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        // The switch only sets the table and, for row codes, the id filter. The caller's selection
        // is applied later, in the query call.
        switch (uriMatcher.match(uri)) {

            case 10:
                queryBuilder.setTables("ivr");
                break;

            case 15:
                queryBuilder.setTables("ivr");

                // SQLiteQueryBuilder ANDs the appended text with the caller's selection. For
                // example, "countries/3" with selection "name=?" runs WHERE (_id=3) AND (name=?),
                // and selectionArgs bind only to the caller's "?" placeholders.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 20:
                queryBuilder.setTables("ivr_details");
                break;

            case 25:
                queryBuilder.setTables("ivr_details");

                // The id comes from the last segment, which the matcher has already checked to be
                // digits.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 30:
                queryBuilder.setTables("categories");
                break;

            case 35:
                queryBuilder.setTables("categories");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 40:
                queryBuilder.setTables("countries");
                break;

            case 45:
                queryBuilder.setTables("countries");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 50:
                queryBuilder.setTables("languages");
                break;

            case 55:
                queryBuilder.setTables("languages");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 70:
                queryBuilder.setTables("selected_ivr");
                break;

            case 75:
                queryBuilder.setTables("selected_ivr");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 80:
                queryBuilder.setTables("ivr_source");
                break;

            case 85:
                queryBuilder.setTables("ivr_source");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            // Queries on "registration_fields" read from the table "ivr_registration_fields".
            case 90:
                queryBuilder.setTables("ivr_registration_fields");
                break;

            case 95:
                queryBuilder.setTables("ivr_registration_fields");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 100:
                queryBuilder.setTables("statistics");
                break;

            case 105:
                queryBuilder.setTables("statistics");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 110:
                queryBuilder.setTables("home_data");
                break;

            case 115:
                queryBuilder.setTables("home_data");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            case 120:
                queryBuilder.setTables("coupons");
                break;

            case 125:
                queryBuilder.setTables("coupons");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            // History queries read from "history_ivr", the same table that insert, update and
            // delete use for this path.
            case 130:
                queryBuilder.setTables("history_ivr");
                break;

            case 135:
                queryBuilder.setTables("history_ivr");

                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;

            // Rejects the URI before any database is opened for the query.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // Reads also use the writable database from the shared helper, with write-ahead logging
        // on, just as the write methods do.
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        sqLiteDatabase.enableWriteAheadLogging();

        // groupBy and having are always null. A null projection returns all columns and a null
        // sortOrder leaves the order to SQLite. The returned cursor is the caller's to close.
        Cursor cursor = queryBuilder.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
            String[] selectionArgs) {

        // The same codes as delete pick the table. Whole-table codes pass the selection through,
        // and row codes put "_id=<n>" in front.
        int uriType = uriMatcher.match(uri);

        SQLiteDatabase sqlDB = databaseHelper.getWritableDatabase();

        // Write-ahead logging is turned on here too, so a long update does not block concurrent
        // readers.
        sqlDB.enableWriteAheadLogging();

        String tableName = "history_ivr";

        switch (uriType) {

	        // A null selection updates every row in "ivr" with the given values. The return value
	        // is the number of rows changed.
	        case 10:
	            tableName = "ivr";

	            return sqlDB.update(tableName, contentValues, selection, selectionArgs);

	        case 15:
	            tableName = "ivr";

	            // Same rule as delete: the numeric id is concatenated in, and any selection is
	            // ANDed after it. For example, "ivr_list/5" with "active=?" gives "_id=5 and
	            // (active=?)".
	            String userId = uri.getLastPathSegment();

	            // With no extra selection, only the id limits the update, and any args are
	            // replaced with null.
	            if (TextUtils.isEmpty(selection))
	                return sqlDB.update(tableName, contentValues, "_id=" + userId,
	                        null);

	            else
	                return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
	                        + selection + ")", selectionArgs);

	        // ivr_details: code 20 updates rows matching the caller's filter, and 25 updates one
	        // id, optionally filtered further.
	        case 20:
	            tableName = "ivr_details";

	            return sqlDB.update(tableName, contentValues, selection, selectionArgs);

	        case 25:
	            tableName = "ivr_details";

	            userId = uri.getLastPathSegment();

	            if (TextUtils.isEmpty(selection))
	                return sqlDB.update(tableName, contentValues, "_id=" + userId,
	                        null);

	            else
	                return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
	                        + selection + ")", selectionArgs);

            // Categories, countries, languages and the later tables repeat this pair. Only the
            // table name differs.
            case 30:
                tableName = "categories";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 35:
                tableName = "categories";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);
            case 40:
                tableName = "countries";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 45:
                tableName = "countries";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            case 50:
                tableName = "languages";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 55:
                tableName = "languages";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            // An update on "selected_ivr" with a null selection rewrites every row in that table.
            case 70:
                tableName = "selected_ivr";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 75:
                tableName = "selected_ivr";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            case 80:
                tableName = "ivr_source";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 85:
                tableName = "ivr_source";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            // Updates through the "registration_fields" path change "ivr_registration_fields".
            case 90:
                tableName = "ivr_registration_fields";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 95:
                tableName = "ivr_registration_fields";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            case 100:
                tableName = "statistics";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            // For example, "statistics/8" with selection "count>?" updates where "_id=8 and
            // (count>?)".
            case 105:
                tableName = "statistics";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            case 110:
                tableName = "home_data";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);


            case 115:
                tableName = "home_data";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);


            // Coupons follow the same pair rule, with codes 120 and 125.
            case 120:
                tableName = "coupons";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 125:
                tableName = "coupons";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            // Updates through the "history" path change "history_ivr", the same table that delete
            // and query use.
            case 130:
                tableName = "history_ivr";

                return sqlDB.update(tableName, contentValues, selection, selectionArgs);

            case 135:
                tableName = "history_ivr";

                userId = uri.getLastPathSegment();

                if (TextUtils.isEmpty(selection))
                    return sqlDB.update(tableName, contentValues, "_id=" + userId,
                            null);

                else
                    return sqlDB.update(tableName, contentValues,"_id=" + userId + " and ("
                            + selection + ")", selectionArgs);

            // Unmatched URIs, and any code without a case here, are rejected without touching any
            // table.
            default:
                // Throw an exception
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
