/*
 * Keeps the list of country names for each server index in the countries table. The constructor
 * creates a two-column insert adapter and a shared delete statement. Batch inserts and deletes run
 * as transactional writes through CoroutinesRoom.execute, while getCountriesByServerIndex returns
 * a flow that reruns its mapping after each change to countries. deleteCountriesByNames builds its
 * IN list on each call, so that only the named countries of one server are removed.
 */
package dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;

import java.util.ArrayList;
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
import ivr.dao.IvrCountryDao;

/**
 * Each country row holds only a name and a server index, and every query and delete filters on the
 * index.
 */
public final class IvrCountryDao_Impl implements IvrCountryDao {
    /**
     * The database used by the adapter, the delete statement and every query.
     */
    private final RoomDatabase database;
    /**
     * Binds name, then server_index, for each IvrCountryEntry in the batch.
     */
    private final EntityInsertionAdapter<IvrCountryEntry> insertionAdapter;
    /**
     * Shared delete statement; an acquire and a release bracket every use.
     */
    private final SharedSQLiteStatement deleteStatement;

    public IvrCountryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<IvrCountryEntry>(database) {
            @Override
            public String createQuery() {
                // Replacement happens on the table key; a country inserted twice keeps a single
                // row.
                return "INSERT OR REPLACE INTO `countries` (`name`,`server_index`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IvrCountryEntry entity) {
                // A null name is bound as SQL NULL, while the server index at position 2 is always
                // bound.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                statement.bindLong(2, entity.getServer_index());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM countries WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object insertCountries(List<IvrCountryEntry> countries, Continuation<? super Unit> continuation) {
        // The true flag makes this a write in Room's transaction context; an empty list stores
        // nothing and still completes.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The whole batch is stored in one transaction, so a failure partway leaves no
                    // partial list.
                    insertionAdapter.insert(countries);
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
                // Acquiring and binding happen before the transaction; the finally block ends the
                // transaction and then releases the statement.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, serverIndex);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<IvrCountryEntry>> getCountriesByServerIndex(int serverIndex) {
        // Bound once when the flow is built, so the flow always filters on this server index.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM countries WHERE server_index = ?", 1);
        statement.bindLong(1, serverIndex);
        // The flow re-emits the full list after any write to countries and emits an empty list
        // when nothing matches.
        return CoroutinesRoom.createFlow(database, false, new String[]{"countries"}, new Callable<List<IvrCountryEntry>>() {
            @Override
            public List<IvrCountryEntry> call() {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    // This local serverIndex shadows the method parameter and is the column
                    // position.
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    List<IvrCountryEntry> result = new ArrayList<>(cursor.getCount());
                    // An empty cursor skips the loop and returns an empty list; rows come back in
                    // SQLite's order, since no ORDER BY is given.
                    while (cursor.moveToNext()) {
                        String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                        // server_index is read with getInt without a null check, matching the way
                        // insert binds it directly.
                        result.add(new IvrCountryEntry(nameValue, cursor.getInt(serverIndex)));
                    }

                    return result;
                } finally {
                    // The cursor is closed after each emission, while the query itself stays bound
                    // for the next one.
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
    public Object deleteCountriesByNames(int serverIndex, List<String> names, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The placeholder count follows the list size; two names give "name in (?,?)",
                // with the server index bound first at index 1.
                StringBuilder stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                stringBuilder.append("DELETE FROM countries WHERE server_index = ");
                stringBuilder.append("?");
                stringBuilder.append(" AND name in (");
                // i counts the names; with none, no placeholders are added and the SQL ends in
                // "name in ()".
                int i = names.size();
                // One bind placeholder per name.
                androidx.room.util.StringUtil.appendPlaceholders(stringBuilder, i);
                stringBuilder.append(")");
                String _sql = stringBuilder.toString();
                // Compiled fresh on each call, because the SQL text depends on the list size.
                SupportSQLiteStatement statement = database.compileStatement(_sql);
                statement.bindLong(1, serverIndex);
                int _argIndex = 2;
                // Names are bound from index 2 in list order, so each placeholder lines up with
                // one list entry.
                for (String _item : names) {
                    if (_item == null) {
                        statement.bindNull(_argIndex);
                    } else {
                        statement.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // All binding is finished before the transaction begins; a failing delete rolls
                // back and leaves every name in place.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * No converters are needed, since name is text and server_index is an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
