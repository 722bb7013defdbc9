package ivr.dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrCategoryEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import a1.m_2;
import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import w0.c0_2;
import w0.f_2;
import w0.k_2;
import w0.w_2;
import w0.z_2;
import xb.x_2;
import y0.a_2;
import y0.b_2;

/**
 * Categories are stored flat; the parent id is kept as a column, and no tree is built here.
 */
public final class IvrCategoryDaoImpl implements IvrCategoryDao {
    private final w_2 database;
    private final k_2<IvrCategoryEntry> insertionAdapter;
    private final c0_2 deleteStatement;

    public IvrCategoryDaoImpl(w_2 database) {
        this.database = database;
        this.insertionAdapter = new k_2<IvrCategoryEntry>(database) {
            @Override
            public String e() {
                return "INSERT OR REPLACE INTO `categories` (`name`,`category_id`,`parent_id`,`image_url`,`server_index`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(m_2 statement, IvrCategoryEntry entity) {
                if (entity.getName() == null) {
                    statement.f0(1);
                } else {
                    statement.r(1, entity.getName());
                }
                if (entity.getCategory_id() == null) {
                    statement.f0(2);
                } else {
                    statement.r(2, entity.getCategory_id());
                }
                if (entity.getParent_id() == null) {
                    statement.f0(3);
                } else {
                    statement.r(3, entity.getParent_id());
                }
                if (entity.getImage_url() == null) {
                    statement.f0(4);
                } else {
                    statement.r(4, entity.getImage_url());
                }
                statement.G(5, entity.getServer_index());
            }
        };
        this.deleteStatement = new c0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM categories WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object insertCategories(List<IvrCategoryEntry> categories, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                database.e();
                try {
                    // The whole list is written in one transaction, so either every category is
                    // stored or none is.
                    insertionAdapter.j(categories);
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                m_2 statement = deleteStatement.b();
                statement.G(1, serverIndex);
                database.e();
                try {
                    statement.s();
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                    deleteStatement.h(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<IvrCategoryEntry>> getCategoriesByServerIndex(int serverIndex) {
        final z_2 statement = z_2.g("SELECT * FROM categories WHERE server_index = ?", 1);
        statement.G(1, serverIndex);
        // The flow emits the full list again on every change to the categories table and emits an
        // empty list when nothing matches.
        return f_2.a(database, false, new String[]{"categories"}, new Callable<List<IvrCategoryEntry>>() {
            @Override
            public List<IvrCategoryEntry> call() {
                Cursor cursor = b_2.c(database, statement, false, null);
                try {
                    int name = a_2.d(cursor, "name");
                    int categoryId = a_2.d(cursor, "category_id");
                    int parentId = a_2.d(cursor, "parent_id");
                    int imageUrl = a_2.d(cursor, "image_url");
                    int serverIndex = a_2.d(cursor, "server_index");
                    // Sizing the list from the row count avoids growing the array while rows are
                    // read.
                    List<IvrCategoryEntry> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                        String categoryIdValue = cursor.isNull(categoryId) ? null : cursor.getString(categoryId);
                        String parentIdValue = cursor.isNull(parentId) ? null : cursor.getString(parentId);
                        String imageUrlValue = cursor.isNull(imageUrl) ? null : cursor.getString(imageUrl);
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
                statement.u();
            }
        });
    }

    @Override
    public Object getCategory(int serverIndex, String categoryId, d_2<? super IvrCategoryEntry> continuation) {
        // Unlike the flow queries, this one-shot query is released in the finally block right
        // after its single run.
        final z_2 statement = z_2.g("SELECT * FROM categories WHERE server_index = ? AND category_id = ?", 2);
        statement.G(1, serverIndex);
        // A null id is bound as NULL; in SQL, "= NULL" never matches, so the result is null.
        if (categoryId == null) {
            statement.f0(2);
        } else {
            statement.r(2, categoryId);
        }
        // This read does not observe the table, so it returns one result per call, not a stream.
        return f_2.b(database, false, b_2.a(), new Callable<IvrCategoryEntry>() {
            @Override
            public IvrCategoryEntry call() {
                IvrCategoryEntry entry = null;
                Cursor cursor = b_2.c(database, statement, false, null);
                try {
                    int name = a_2.d(cursor, "name");
                    int categoryId = a_2.d(cursor, "category_id");
                    int parentId = a_2.d(cursor, "parent_id");
                    int imageUrl = a_2.d(cursor, "image_url");
                    int serverIndex = a_2.d(cursor, "server_index");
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
                    statement.u();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteCategoriesByIds(int serverIndex, List<String> ids, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                // The SQL is built per call because the IN list needs as many placeholders as
                // there are ids; three ids give "IN (?,?,?)".
                StringBuilder stringBuilder = y0.d_2.b();
                stringBuilder.append("DELETE FROM categories WHERE server_index = ");
                stringBuilder.append("?");
                stringBuilder.append(" AND category_id in (");
                int i = ids.size();
                // One bind placeholder per id.
                y0.d_2.a(stringBuilder, i);
                stringBuilder.append(")");
                String _sql = stringBuilder.toString();
                m_2 statement = database.f(_sql);
                statement.G(1, serverIndex);
                // Index 1 holds the server index, so the ids are bound from index 2 onward.
                int _argIndex = 2;
                for (String _item : ids) {
                    // A null id becomes a NULL bind, which never matches, so it deletes nothing.
                    if (_item == null) {
                        statement.f0(_argIndex);
                    } else {
                        statement.r(_argIndex, _item);
                    }
                    _argIndex++;
                }
                database.e();
                try {
                    statement.s();
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
