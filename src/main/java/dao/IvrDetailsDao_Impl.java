/*
 * Stores and reads IVR details (an id, an old id, about text, banners and a server index) in the
 * ivr_details table through Room. The insert and the two deletes are suspending calls: each hands
 * a callable to CoroutinesRoom.execute, which runs a compiled statement inside its own database
 * transaction. The single read returns a Flow that runs its query again each time ivr_details
 * changes. The insertion adapter and both delete statements are created once in the constructor
 * and shared by every call, so each acquire of a delete statement must be matched by a release.
 */
package dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import ivr.dao.IvrDetailsDao;

public final class IvrDetailsDao_Impl implements IvrDetailsDao {
    /**
     * Database that compiles every statement here and runs the transactions each write opens.
     */
    private final RoomDatabase database;
    /**
     * Compiles the INSERT once and binds an IvrDetailsEntry's five fields into it on each insert.
     */
    private final EntityInsertionAdapter<IvrDetailsEntry> insertionAdapter;
    /**
     * Two deletes are kept separately: one removes a single IVR and the other clears all IVRs of a
     * server index.
     */
    private final SharedSQLiteStatement deleteByIvrIdStatement;
    private final SharedSQLiteStatement deleteByServerIndexStatement;

    /**
     * Only builds the adapter and statement wrappers here; their SQL comes from createQuery, and
     * nothing runs against the database until a method is called.
     */
    public IvrDetailsDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<IvrDetailsEntry>(database) {
            @Override
            public String createQuery() {
                // A row inserted again under the same key replaces the stored one.
                return "INSERT OR REPLACE INTO `ivr_details` (`ivr_id`,`ivr_old_id`,`about`,`banners`,`server_index`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IvrDetailsEntry entity) {
                // Placeholders 1 to 4 follow the column list order ivr_id, ivr_old_id, about,
                // banners, and each nullable text field is stored as SQL NULL when it is null.
                if (entity.getIvr_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getIvr_id());
                }
                if (entity.getIvr_old_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getIvr_old_id());
                }
                if (entity.getAbout() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAbout());
                }
                if (entity.getBanners() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getBanners());
                }
                // server_index is an int, so it needs no null check; an entry with server index 3
                // puts 3 into placeholder 5.
                statement.bindLong(5, entity.getServer_index());
            }
        };
        this.deleteByIvrIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the server index and placeholder 2 the IVR id, so a row with
                // the same id under another server index is kept.
                return "DELETE FROM ivr_details WHERE server_index = ? AND ivr_id = ?";
            }
        };
        this.deleteByServerIndexStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row of one server index, whatever its IVR id; when no row matches,
                // the delete removes nothing and does not fail.
                return "DELETE FROM ivr_details WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object deleteByServerIndexAndIvrId(int serverIndex, String ivrId, Continuation<? super Unit> continuation) {
        // The true argument marks the callable as transactional for Room, and the coroutine
        // resumes through continuation once the delete finishes.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Both placeholders are bound again below, so no value left from an earlier call
                // can reach this delete.
                SupportSQLiteStatement statement = deleteByIvrIdStatement.acquire();
                statement.bindLong(1, serverIndex);
                // With a null id, the condition "ivr_id = NULL" matches nothing, so the delete
                // removes no rows.
                if (ivrId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, ivrId);
                }
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped, and
                // endTransaction then rolls the delete back.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released even when the delete throws, so it can be used
                    // again.
                    deleteByIvrIdStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<IvrDetailsEntry> getIvrDetails(int serverIndex, String ivrId) {
        // The query is bound once, outside the callable, so every run of the Flow uses the same
        // server index and id.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ivr_details WHERE server_index = ? AND ivr_id = ?", 2);
        statement.bindLong(1, serverIndex);
        if (ivrId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, ivrId);
        }
        // Re-queried after every ivr_details write, even a write to an unrelated IVR, so
        // collectors may see the same value again.
        return CoroutinesRoom.createFlow(database, false, new String[]{"ivr_details"}, new Callable<IvrDetailsEntry>() {
            @Override
            public IvrDetailsEntry call() {
                IvrDetailsEntry entry = null;
                // The column lookups below throw when a named column is missing, so a schema
                // mismatch fails the Flow instead of producing an empty entry.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int ivrId = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_id");
                    int ivrOldId = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_old_id");
                    int about = CursorUtil.getColumnIndexOrThrow(cursor, "about");
                    int banners = CursorUtil.getColumnIndexOrThrow(cursor, "banners");
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Only the first row is mapped, and any further matches are ignored.
                    if (cursor.moveToFirst()) {
                        String ivrIdValue = cursor.isNull(ivrId) ? null : cursor.getString(ivrId);
                        String ivrOldIdValue = cursor.isNull(ivrOldId) ? null : cursor.getString(ivrOldId);
                        String aboutValue = cursor.isNull(about) ? null : cursor.getString(about);
                        String bannersValue = cursor.isNull(banners) ? null : cursor.getString(banners);
                        entry = new IvrDetailsEntry(ivrIdValue, ivrOldIdValue, aboutValue, bannersValue, cursor.getInt(serverIndex));
                    }

                    // entry stays null when no row matches, so the Flow emits null for an IVR that
                    // is not stored.
                    return entry;
                } finally {
                    cursor.close();
                }
            }

            // The query is reused for every emission, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Object insert(IvrDetailsEntry ivrDetails, Continuation<? super Unit> continuation) {
        // One entry goes through the shared adapter in its own transaction, and a write that
        // reaches setTransactionSuccessful is committed by endTransaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(ivrDetails);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Runs the same cycle as the single-IVR delete (acquire, bind, execute in a
                // transaction, release), but with only the server index bound.
                SupportSQLiteStatement statement = deleteByServerIndexStatement.acquire();
                statement.bindLong(1, serverIndex);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Releasing the statement after the transaction ends keeps it from being
                    // reused while it is still bound.
                    deleteByServerIndexStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Reports no type converters, because every column is bound and read as a plain String or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
