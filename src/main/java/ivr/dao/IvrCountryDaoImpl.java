package ivr.dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;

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

public final class IvrCountryDaoImpl implements IvrCountryDao {
    private final w_2 database;
    private final k_2<IvrCountryEntry> insertionAdapter;
    private final c0_2 deleteStatement;

    public IvrCountryDaoImpl(w_2 database) {
        this.database = database;
        this.insertionAdapter = new k_2<IvrCountryEntry>(database) {
            @Override
            public String e() {
                // Replacement happens on the table key; a country inserted twice keeps a single
                // row.
                return "INSERT OR REPLACE INTO `countries` (`name`,`server_index`) VALUES (?,?)";
            }

            @Override
            public void i(m_2 statement, IvrCountryEntry entity) {
                if (entity.getName() == null) {
                    statement.f0(1);
                } else {
                    statement.r(1, entity.getName());
                }
                statement.G(2, entity.getServer_index());
            }
        };
        this.deleteStatement = new c0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM countries WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object insertCountries(List<IvrCountryEntry> countries, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                database.e();
                try {
                    // The whole batch is stored in one transaction, so a failure partway leaves no
                    // partial list.
                    insertionAdapter.j(countries);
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
    public Flow<List<IvrCountryEntry>> getCountriesByServerIndex(int serverIndex) {
        final z_2 statement = z_2.g("SELECT * FROM countries WHERE server_index = ?", 1);
        statement.G(1, serverIndex);
        // The flow re-emits the full list after any write to countries and emits an empty list
        // when nothing matches.
        return f_2.a(database, false, new String[]{"countries"}, new Callable<List<IvrCountryEntry>>() {
            @Override
            public List<IvrCountryEntry> call() {
                Cursor cursor = b_2.c(database, statement, false, null);
                try {
                    int name = a_2.d(cursor, "name");
                    int serverIndex = a_2.d(cursor, "server_index");
                    List<IvrCountryEntry> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String nameValue = cursor.isNull(name) ? null : cursor.getString(name);
                        result.add(new IvrCountryEntry(nameValue, cursor.getInt(serverIndex)));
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
    public Object deleteCountriesByNames(int serverIndex, List<String> names, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                // The placeholder count follows the list size; two names give "name in (?,?)",
                // with the server index bound first at index 1.
                StringBuilder stringBuilder = y0.d_2.b();
                stringBuilder.append("DELETE FROM countries WHERE server_index = ");
                stringBuilder.append("?");
                stringBuilder.append(" AND name in (");
                int i = names.size();
                // One bind placeholder per name.
                y0.d_2.a(stringBuilder, i);
                stringBuilder.append(")");
                String _sql = stringBuilder.toString();
                m_2 statement = database.f(_sql);
                statement.G(1, serverIndex);
                int _argIndex = 2;
                // Names are bound from index 2 in list order, so each placeholder lines up with
                // one list entry.
                for (String _item : names) {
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
