/*
 * Stores IVR categories per server index and reads them back either as a live list or as a single
 * lookup. The constructor prepares a five-column insert adapter and a shared statement that
 * deletes a whole server's rows. Batch inserts and both deletes run as transactional writes
 * through CoroutinesRoom.execute. getCategoriesByServerIndex binds its query once and reruns the
 * mapping callable whenever the categories table changes, while getCategory runs once and releases
 * its query straight away. deleteCategoriesByIds builds its SQL on each call so that the
 * placeholder count matches the id list.
 */
package dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;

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
import ivr.dao.IvrCategoryDao;

/**
 * Categories are stored flat; the parent id is kept as a column, and no tree is built here.
 */
public final class IvrCategoryDao_Impl implements IvrCategoryDao {
    /**
     * The database shared by the adapter, the delete statement and every query built below.
     */
    private final RoomDatabase database;
    /**
     * Binds one IvrCategoryEntry per row, in the order name, category_id, parent_id, image_url,
     * server_index.
     */
    private final EntityInsertionAdapter<IvrCategoryEntry> insertionAdapter;
    /**
     * Reusable delete of all rows for one server index; it is acquired and released around each
     * use.
     */
    private final SharedSQLiteStatement deleteStatement;

    public IvrCategoryDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<IvrCategoryEntry>(database) {
            @Override
            public String createQuery() {
                // A category inserted again with a clashing key replaces the stored row, so
                // rewriting a category needs no delete first.
                return "INSERT OR REPLACE INTO `categories` (`name`,`category_id`,`parent_id`,`image_url`,`server_index`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, IvrCategoryEntry entity) {
                // Columns 1 to 4 are text and may be null; each null is bound as SQL NULL.
                if (entity.getName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getName());
                }
                if (entity.getCategory_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getCategory_id());
                }
                if (entity.getParent_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getParent_id());
                }
                if (entity.getImage_url() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImage_url());
                }
                // The server index is bound last, matching the fifth column of the insert.
                statement.bindLong(5, entity.getServer_index());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM categories WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object insertCategories(List<IvrCategoryEntry> categories, Continuation<? super Unit> continuation) {
        // The true flag runs the batch in Room's transaction context; an empty list inserts
        // nothing and still completes with Unit.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // The whole list is written in one transaction, so either every category is
                    // stored or none is.
                    insertionAdapter.insert(categories);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Clears all categories of one server index with a single statement.
     */
    @Override
    public Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before the transaction and released after it
                // ends, so a delete that throws still hands it back.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, serverIndex);
                database.beginTransaction();
                try {
                    // Deletes every category of this server index, whatever its parent id.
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
    public Flow<List<IvrCategoryEntry>> getCategoriesByServerIndex(int serverIndex) {
        // Bound once here, so every emission of the flow reuses this server index.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE server_index = ?", 1);
        statement.bindLong(1, serverIndex);
        // The flow emits the full list again on every change to the categories table and emits an
        // empty list when nothing matches.
        return CoroutinesRoom.createFlow(database, false, new String[]{"categories"}, new Callable<List<IvrCategoryEntry>>() {
            @Override
            public List<IvrCategoryEntry> call() {
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int categoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int parentId = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    // This local serverIndex shadows the method parameter and is a column
                    // position, not the filter value.
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Sizing the list from the row count avoids growing the array while rows are
                    // read.
                    List<IvrCategoryEntry> result = new ArrayList<>(cursor.getCount());
                    // moveToNext starts before the first row, so an empty cursor skips the loop
                    // and the method returns an empty list.
                    while (cursor.moveToNext()) {
                        String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                        String categoryIdValue = cursor.isNull(categoryId) ? null : cursor.getString(categoryId);
                        String parentIdValue = cursor.isNull(parentId) ? null : cursor.getString(parentId);
                        String imageUrlValue = cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl);
                        // Rows are added in cursor order; the query has no ORDER BY, so the list
                        // order is whatever SQLite returns.
                        result.add(new IvrCategoryEntry(nameValue, categoryIdValue, parentIdValue, imageUrlValue, cursor.getInt(serverIndex)));
                    }

                    return result;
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
    public Object getCategory(int serverIndex, String categoryId, Continuation<? super IvrCategoryEntry> continuation) {
        // Unlike the flow queries, this one-shot query is released in the finally block right
        // after its single run.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM categories WHERE server_index = ? AND category_id = ?", 2);
        statement.bindLong(1, serverIndex);
        // A null id is bound as NULL; in SQL, "= NULL" never matches, so the result is null.
        if (categoryId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, categoryId);
        }
        // This read does not observe the table, so it returns one result per call, not a stream.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new Callable<IvrCategoryEntry>() {
            @Override
            public IvrCategoryEntry call() {
                IvrCategoryEntry entry = null;
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    // Inside the callable, categoryId and serverIndex are int column positions
                    // that shadow the method's String id and int filter.
                    int categoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int parentId = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int imageUrl = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Only the first matching row is mapped; when no row matches, the method
                    // returns null.
                    if (cursor.moveToFirst()) {
                        String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                        String categoryIdValue = cursor.isNull(categoryId) ? null : cursor.getString(categoryId);
                        String parentIdValue = cursor.isNull(parentId) ? null : cursor.getString(parentId);
                        String imageUrlValue = cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl);
                        entry = new IvrCategoryEntry(nameValue, categoryIdValue, parentIdValue, imageUrlValue, cursor.getInt(serverIndex));
                    }

                    return entry;
                } finally {
                    cursor.close();
                    // The release follows the cursor close, so the query is handed back only after
                    // the cursor has stopped reading from it.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCategoriesByIds(int serverIndex, List<String> ids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The SQL is built per call because the IN list needs as many placeholders as
                // there are ids; three ids give "IN (?,?,?)".
                StringBuilder stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
                stringBuilder.append("DELETE FROM categories WHERE server_index = ");
                stringBuilder.append("?");
                stringBuilder.append(" AND category_id in (");
                // i is the id count; an empty list appends no placeholders, so the SQL ends in "in
                // ()".
                int i = ids.size();
                // One bind placeholder per id.
                androidx.room.util.StringUtil.appendPlaceholders(stringBuilder, i);
                stringBuilder.append(")");
                String _sql = stringBuilder.toString();
                // This statement is compiled on each call and is not shared, since its text
                // changes with the id count.
                SupportSQLiteStatement statement = database.compileStatement(_sql);
                statement.bindLong(1, serverIndex);
                // Index 1 holds the server index, so the ids are bound from index 2 onward.
                int _argIndex = 2;
                for (String _item : ids) {
                    // A null id becomes a NULL bind, which never matches, so it deletes nothing.
                    if (_item == null) {
                        statement.bindNull(_argIndex);
                    } else {
                        statement.bindString(_argIndex, _item);
                    }
                    _argIndex++;
                }
                // All binding is finished before the transaction opens; the delete then commits or
                // rolls back as one unit.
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
     * Returns an empty list because every column maps to a String or an int with no conversion.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
