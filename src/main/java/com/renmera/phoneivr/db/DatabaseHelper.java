/*
 * Gives IVRContentProvider a writable SQLiteDatabase on the same file Room uses. The first
 * getWritableDatabase call makes Room open the file, then opens a second read-write connection by
 * path and caches it for later calls.
 */
package com.renmera.phoneivr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmera.phoneivr.db.room.StarPhoneDatabase;

/**
 * Opens the database file of StarPhoneDatabase for IVRContentProvider. Room creates, checks and
 * upgrades the tables, so this helper opens the same file once Room has done so.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Name and version come from StarPhoneDatabase, so both refer to one file and one schema
        // number.
        super(context, StarPhoneDatabase.DATABASE_NAME, null, StarPhoneDatabase.VERSION);
        this.context = context;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database == null) {
            // Room's own open runs first, so creation and migrations are done before this
            // connection exists. The override never calls super.
            String path = StarPhoneDatabase.Companion.getInstance(context).getOpenHelper().getWritableDatabase().getPath();
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
