/*
 * Implements the Room DAO for ivr_source, where each cached IVR source is identified by server
 * index, IVR id and language ISO code. The constructor prepares one insert adapter and two
 * reusable delete statements, all against the single RoomDatabase that every method shares.
 * Suspending writes go through CoroutinesRoom.execute, which returns an Object for the Kotlin
 * continuation instead of a plain result. Reads come in two forms over the same query:
 * getIvrSource reads once on the caller's thread, while observeIvrSource returns a Flow that
 * re-runs the bound query whenever ivr_source changes. Rows become IvrSourceEntry objects with
 * nullable text fields and an int server_index.
 */
package dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renmera.phoneivr.db.room.entry.IvrSourceEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import ivr.dao.IvrSourceDao;

public final class IvrSourceDao_Impl implements IvrSourceDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<IvrSourceEntry> __insertionAdapterOfIvrSourceEntry;
    /**
     * Reused delete for all sources of one server; deleteSourcesByServerIndex binds it fresh on
     * each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerIndex;
    /**
     * Delete keyed by all three identifying columns; as with every "=" match here, a NULL argument
     * matches no row.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSource;

    /**
     * Only builds the adapter and statement objects; each supplies its SQL through createQuery
     * when Room needs the statement.
     */
    public IvrSourceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfIvrSourceEntry = new EntityInsertionAdapter<IvrSourceEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites an existing source with the same key, so
                // re-downloading a source updates it in place.
                return "INSERT OR REPLACE INTO `ivr_source` (`ivr_id`,`ivr_language_iso`,`update_time`,`json_source`,`json_extra`,`source_version`,`server_index`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IvrSourceEntry value) {
                // All text columns accept null and are bound as SQL NULL; only server_index is
                // always a number.
                if (value.getIvr_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getIvr_id());
                }
                if (value.getIvr_language_iso() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getIvr_language_iso());
                }
                if (value.getUpdate_time() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUpdate_time());
                }
                if (value.getJson_source() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getJson_source());
                }
                if (value.getJson_extra() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getJson_extra());
                }
                if (value.getSource_version() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getSource_version());
                }
                // Position 7 is server_index, the last column listed in createQuery; every bind
                // index must follow that column order, or values are written to the wrong columns.
                statement.bindLong(7, value.getServer_index());
            }
        };
        this.__preparedStmtOfDeleteSource = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM ivr_source WHERE server_index = ? AND ivr_id = ? AND ivr_language_iso = ?";
            }
        };
        this.__preparedStmtOfDeleteByServerIndex = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM ivr_source WHERE server_index = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object deleteSourcesByServerIndex(final int managerServerIndex, Continuation<? super Unit> continuation) {
        // Removes every cached source for one server in a single transaction, so readers never see
        // a half-deleted set.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is shared and must be released after endTransaction, even when the
                // delete throws.
                SupportSQLiteStatement statementAcquire = IvrSourceDao_Impl.this.__preparedStmtOfDeleteByServerIndex.acquire();
                // The shared statement keeps earlier bindings, so the argument is bound anew each
                // time; with managerServerIndex 2, every row whose server_index is 2 is removed.
                statementAcquire.bindLong(1, managerServerIndex);
                IvrSourceDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows is discarded, so deleting for a server with no
                    // rows finishes normally.
                    statementAcquire.executeUpdateDelete();
                    IvrSourceDao_Impl.this.__db.setTransactionSuccessful();
                    // Unit.INSTANCE is the value handed back to the suspending caller once the
                    // delete has committed.
                    return Unit.INSTANCE;
                } finally {
                    IvrSourceDao_Impl.this.__db.endTransaction();
                    IvrSourceDao_Impl.this.__preparedStmtOfDeleteByServerIndex.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override
    public IvrSourceEntry getIvrSource(int managerServerIndex, String ivrId, String ivrLanguageIso) {
        IvrSourceEntry ivrSourceEntry;
        // Three placeholders, bound in the order server_index, ivr_id, ivr_language_iso; a null id
        // or language binds NULL, which "=" never matches, so the result is then null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ivr_source WHERE server_index = ? AND ivr_id = ? AND ivr_language_iso = ?", 3);
        query.bindLong(1, managerServerIndex);
        if (ivrId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, ivrId);
        }
        if (ivrLanguageIso == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, ivrLanguageIso);
        }
        // Throws if called on a thread holding a suspending transaction, since this blocking read
        // would deadlock there.
        this.__db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the read runs to completion once started.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are looked up by name, so the order SELECT * returns them in does not
            // matter; a missing column throws before any row is read.
            int ivrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_id");
            int languageIsoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_language_iso");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int jsonSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_source");
            int jsonExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_extra");
            int sourceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_version");
            int serverIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
            // A missing row returns null rather than throwing; callers must handle the
            // absent-source case.
            if (cursor.moveToFirst()) {
                // Only the first row is read. Each text column is null-checked before getString,
                // and server_index is read with getInt, matching the int it was bound from.
                ivrSourceEntry = new IvrSourceEntry(cursor.isNull(ivrIdIndex) ? null : cursor.getString(ivrIdIndex), cursor.isNull(languageIsoIndex) ? null : cursor.getString(languageIsoIndex), cursor.isNull(updateTimeIndex) ? null : cursor.getString(updateTimeIndex), cursor.isNull(jsonSourceIndex) ? null : cursor.getString(jsonSourceIndex), cursor.isNull(jsonExtraIndex) ? null : cursor.getString(jsonExtraIndex), cursor.isNull(sourceVersionIndex) ? null : cursor.getString(sourceVersionIndex), cursor.getInt(serverIndexIndex));
            } else {
                ivrSourceEntry = null;
            }
            return ivrSourceEntry;
        } finally {
            // The cursor is closed before the query is released, and both happen even when reading
            // throws.
            cursor.close();
            // The pooled query is released here because this read is one-shot, unlike the flow
            // variant.
            query.release();
        }
    }

    @Override
    public Flow<IvrSourceEntry> observeIvrSource(int managerServerIndex, String ivrId, String ivrLanguageIso) {
        // Null ivrId or ivrLanguageIso binds SQL NULL, which never equals anything, so the flow
        // then always emits null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ivr_source WHERE server_index = ? AND ivr_id = ? AND ivr_language_iso = ?", 3);
        // Values are bound once here and reused by every later run of the flow's callable.
        query.bindLong(1, managerServerIndex);
        if (ivrId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, ivrId);
        }
        if (ivrLanguageIso == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, ivrLanguageIso);
        }
        // Emits again on any change to ivr_source, even changes to other rows, so consumers may
        // see repeated equal values.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"ivr_source"}, new Callable<IvrSourceEntry>() {
            @Override
            public IvrSourceEntry call() {
                IvrSourceEntry ivrSourceEntry;
                // Each call runs the same bound query again and maps at most one row, in the same
                // way as getIvrSource.
                Cursor cursor = DBUtil.query(IvrSourceDao_Impl.this.__db, query, false, null);
                try {
                    int ivrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_id");
                    int languageIsoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_language_iso");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int jsonSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_source");
                    int jsonExtraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_extra");
                    int sourceVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "source_version");
                    int serverIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    if (cursor.moveToFirst()) {
                        ivrSourceEntry = new IvrSourceEntry(cursor.isNull(ivrIdIndex) ? null : cursor.getString(ivrIdIndex), cursor.isNull(languageIsoIndex) ? null : cursor.getString(languageIsoIndex), cursor.isNull(updateTimeIndex) ? null : cursor.getString(updateTimeIndex), cursor.isNull(jsonSourceIndex) ? null : cursor.getString(jsonSourceIndex), cursor.isNull(jsonExtraIndex) ? null : cursor.getString(jsonExtraIndex), cursor.isNull(sourceVersionIndex) ? null : cursor.getString(sourceVersionIndex), cursor.getInt(serverIndexIndex));
                    } else {
                        ivrSourceEntry = null;
                    }
                    return ivrSourceEntry;
                } finally {
                    // Only the cursor is closed; the query stays bound for the next run.
                    cursor.close();
                }
            }

            // The pooled query is returned once the flow's callable is collected.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    /**
     * Suspends the caller until the write is done; the true flag runs the callable in Room's
     * transaction context.
     */
    @Override
    public Object insertIvrSource(final IvrSourceEntry ivrSourceEntry, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The single insert is wrapped in a transaction so replace-and-insert happen
                // atomically.
                IvrSourceDao_Impl.this.__db.beginTransaction();
                try {
                    // The adapter binds the entry through bind and runs its INSERT OR REPLACE
                    // statement.
                    IvrSourceDao_Impl.this.__insertionAdapterOfIvrSourceEntry.insert(ivrSourceEntry);
                    IvrSourceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Without setTransactionSuccessful, endTransaction rolls back, so an insert
                    // that throws leaves the table unchanged.
                    IvrSourceDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
