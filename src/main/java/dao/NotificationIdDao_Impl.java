/*
 * Keeps one int uid per notification key in notification_ids, using blocking calls on the caller's
 * thread. insertNotificationId writes through a replace-on-conflict adapter in its own
 * transaction, and getUidByNotificationKey reads the uid back for a key, returning 0 when nothing
 * matches.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import mapping.NotificationIdEntry;
import ivr.dao.NotificationIdDao;

public final class NotificationIdDao_Impl implements NotificationIdDao {
    private final RoomDatabase __db;
    /**
     * Adapter whose statement is built from the INSERT OR REPLACE query below and filled by bind.
     */
    private final EntityInsertionAdapter<NotificationIdEntry> __insertionAdapterOfNotificationIdEntry;

    public NotificationIdDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfNotificationIdEntry = new EntityInsertionAdapter<NotificationIdEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                // Replacing on an existing key keeps one uid per notification key, so the latest
                // insert wins.
                return "INSERT OR REPLACE INTO `notification_ids` (`notification_id_key`,`uid`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NotificationIdEntry value) {
                if (value.getNotificationIdKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getNotificationIdKey());
                }
                // A null uid is stored as SQL NULL; a lookup of such a row then reads it back as 0
                // through getInt.
                if (value.getUid() == null) {
                    statement.bindNull(2);
                } else {
                    // The Integer uid is unboxed and widened to long for binding; for example uid
                    // 42 is stored as the integer 42.
                    statement.bindLong(2, value.getUid().intValue());
                }
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertNotificationId(NotificationIdEntry notificationIdEntry) {
        // Blocking write; it throws if called inside a suspending transaction, which would
        // deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNotificationIdEntry.insert(notificationIdEntry);
            // Without this call endTransaction rolls the insert back, which is also what happens
            // when insert throws.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int getUidByNotificationKey(String notificationIdKey) {
        // One placeholder for the key; a null key binds NULL, which "=" never matches, so the
        // result is then 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT uid FROM notification_ids WHERE notification_id_key = ? ", 1);
        if (notificationIdKey == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, notificationIdKey);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column 0 is uid, the only selected column; with no row the result is 0,
            // indistinguishable from a stored uid of 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // The query is released after the cursor closes, even when reading throws, returning
            // it to Room's pool.
            query.release();
        }
    }
}
