/*
 * Implements the Room DAO for selected_ivr, which records which IVR ids are selected for each
 * server index. Inserting and deleting are suspending calls run through CoroutinesRoom.execute,
 * each inside its own transaction on the shared RoomDatabase. Two flows read the table:
 * observeSelectedIvr watches one server index and IVR id pair and emits its entry or null, and
 * observeSelectedIvrs emits every entry of one server. Both flows bind their arguments once and
 * re-run the same query whenever selected_ivr changes, mapping columns by name.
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

import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import ivr.dao.SelectedIvrDao;

public final class SelectedIvrDao_Impl implements SelectedIvrDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<IvrSelectedEntry> __insertionAdapterOfIvrSelectedEntry;
    /**
     * Delete keyed by both server index and IVR id; deleteSelectedIvr binds it fresh on every
     * call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSelectedIvr;

    public SelectedIvrDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // INSERT OR REPLACE means inserting the same key again overwrites the row rather than
        // failing, so repeated selection is harmless.
        this.__insertionAdapterOfIvrSelectedEntry = new EntityInsertionAdapter<IvrSelectedEntry>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `selected_ivr` (`ivr_id`,`server_index`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IvrSelectedEntry value) {
                // A null ivr_id is bound as SQL NULL; the delete and observe queries use "=",
                // which never matches NULL, so such a row cannot be removed or observed through
                // them.
                if (value.getIvr_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getIvr_id());
                }
                // Position 2 is server_index, the second listed column; it is a primitive int and
                // is always bound as a number.
                statement.bindLong(2, value.getServer_index());
            }
        };
        this.__preparedStmtOfDeleteSelectedIvr = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Both keys must match, so only the selection of that one IVR on that one server
                // is removed.
                return "DELETE FROM selected_ivr WHERE server_index = ? AND ivr_id = ?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends the caller until the insert has committed; the Kotlin caller sees a Unit result.
     */
    @Override
    public Object insertSelectedIvr(final IvrSelectedEntry ivrSelectedEntry, Continuation<? super Unit> continuation) {
        // The true flag runs this inside a transaction on Room's write executor, so callers may
        // invoke it from the main thread.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SelectedIvrDao_Impl.this.__db.beginTransaction();
                try {
                    // The adapter binds the entry and runs INSERT OR REPLACE; an entry with the
                    // same key as an existing row replaces it.
                    SelectedIvrDao_Impl.this.__insertionAdapterOfIvrSelectedEntry.insert(ivrSelectedEntry);
                    SelectedIvrDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // If insert throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the insert back.
                    SelectedIvrDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteSelectedIvr(final int managerServerIndex, final String ivrId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is reused across calls; it must be released in finally or
                // later deletes would compile a new statement each time.
                SupportSQLiteStatement statementAcquire = SelectedIvrDao_Impl.this.__preparedStmtOfDeleteSelectedIvr.acquire();
                // With managerServerIndex 1 and ivrId "a", only the row with ivr_id "a" and
                // server_index 1 matches the delete.
                statementAcquire.bindLong(1, managerServerIndex);
                String ivrIdArg = ivrId;
                if (ivrIdArg == null) {
                    statementAcquire.bindNull(2);
                } else {
                    statementAcquire.bindString(2, ivrIdArg);
                }
                // Binding happens before the transaction opens, so a binding failure leaves no
                // open transaction.
                SelectedIvrDao_Impl.this.__db.beginTransaction();
                try {
                    // The removed row count is discarded; deleting a pair that is not selected
                    // completes normally.
                    statementAcquire.executeUpdateDelete();
                    SelectedIvrDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SelectedIvrDao_Impl.this.__db.endTransaction();
                    // Release comes after endTransaction so the statement is not handed back while
                    // still in use.
                    SelectedIvrDao_Impl.this.__preparedStmtOfDeleteSelectedIvr.release(statementAcquire);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<IvrSelectedEntry> observeSelectedIvr(int managerServerIndex, String ivrId) {
        // Arguments are bound once at flow creation; each re-run after a table change reuses the
        // same bound values.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM selected_ivr WHERE server_index = ? AND ivr_id = ?", 2);
        // Placeholder 1 is server_index and 2 is ivr_id, in the order the WHERE clause lists them;
        // a null ivrId matches no row, so the flow then emits only null.
        query.bindLong(1, managerServerIndex);
        if (ivrId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, ivrId);
        }
        // The flow re-queries whenever selected_ivr changes, emitting null when no row matches.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"selected_ivr"}, new Callable<IvrSelectedEntry>() {
            @Override
            public IvrSelectedEntry call() {
                IvrSelectedEntry ivrSelectedEntry;
                // Each run reads with the same bound query; the false flag given to createFlow
                // means the run is not wrapped in a transaction.
                Cursor cursor = DBUtil.query(SelectedIvrDao_Impl.this.__db, query, false, null);
                try {
                    int ivrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_id");
                    int serverIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Only the first row is read; with the key used by insert, at most one row
                    // should match.
                    if (cursor.moveToFirst()) {
                        // ivr_id is null-checked before getString; server_index is read with
                        // getInt as the int it was stored from.
                        ivrSelectedEntry = new IvrSelectedEntry(cursor.isNull(ivrIdIndex) ? null : cursor.getString(ivrIdIndex), cursor.getInt(serverIndexIndex));
                    } else {
                        ivrSelectedEntry = null;
                    }
                    return ivrSelectedEntry;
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

    @Override
    public Flow<List<IvrSelectedEntry>> observeSelectedIvrs(int managerServerIndex) {
        // Only the server index is bound, so every selected IVR of that server is included.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM selected_ivr WHERE server_index = ?", 1);
        query.bindLong(1, managerServerIndex);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"selected_ivr"}, new Callable<List<IvrSelectedEntry>>() {
            @Override
            public List<IvrSelectedEntry> call() {
                Cursor cursor = DBUtil.query(SelectedIvrDao_Impl.this.__db, query, false, null);
                try {
                    int ivrIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ivr_id");
                    int serverIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Sized from the cursor count, so an empty table yields an empty list, never
                    // null.
                    ArrayList<IvrSelectedEntry> arrayList = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once;
                    // with no ORDER BY the list follows SQLite's row order.
                    while (cursor.moveToNext()) {
                        arrayList.add(new IvrSelectedEntry(cursor.isNull(ivrIdIndex) ? null : cursor.getString(ivrIdIndex), cursor.getInt(serverIndexIndex)));
                    }
                    // A new list is built on every run, so each emission is a separate list.
                    return arrayList;
                } finally {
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
}
