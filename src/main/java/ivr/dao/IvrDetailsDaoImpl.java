package ivr.dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry;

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

public final class IvrDetailsDaoImpl implements IvrDetailsDao {
    private final w_2 database;
    private final k_2<IvrDetailsEntry> insertionAdapter;
    /**
     * Two deletes are kept separately: one removes a single IVR and the other clears all IVRs of a
     * server index.
     */
    private final c0_2 deleteByIvrIdStatement;
    private final c0_2 deleteByServerIndexStatement;

    public IvrDetailsDaoImpl(w_2 database) {
        this.database = database;
        this.insertionAdapter = new k_2<IvrDetailsEntry>(database) {
            @Override
            public String e() {
                // A row inserted again under the same key replaces the stored one.
                return "INSERT OR REPLACE INTO `ivr_details` (`ivr_id`,`ivr_old_id`,`about`,`banners`,`server_index`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void i(m_2 statement, IvrDetailsEntry entity) {
                if (entity.getIvr_id() == null) {
                    statement.f0(1);
                } else {
                    statement.r(1, entity.getIvr_id());
                }
                if (entity.getIvr_old_id() == null) {
                    statement.f0(2);
                } else {
                    statement.r(2, entity.getIvr_old_id());
                }
                if (entity.getAbout() == null) {
                    statement.f0(3);
                } else {
                    statement.r(3, entity.getAbout());
                }
                if (entity.getBanners() == null) {
                    statement.f0(4);
                } else {
                    statement.r(4, entity.getBanners());
                }
                statement.G(5, entity.getServer_index());
            }
        };
        this.deleteByIvrIdStatement = new c0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM ivr_details WHERE server_index = ? AND ivr_id = ?";
            }
        };
        this.deleteByServerIndexStatement = new c0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM ivr_details WHERE server_index = ?";
            }
        };
    }

    @Override
    public Object deleteByServerIndexAndIvrId(int serverIndex, String ivrId, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                m_2 statement = deleteByIvrIdStatement.b();
                statement.G(1, serverIndex);
                // With a null id, the condition "ivr_id = NULL" matches nothing, so the delete
                // removes no rows.
                if (ivrId == null) {
                    statement.f0(2);
                } else {
                    statement.r(2, ivrId);
                }
                database.e();
                try {
                    statement.s();
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                    // The statement is released even when the delete throws, so it can be used
                    // again.
                    deleteByIvrIdStatement.h(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<IvrDetailsEntry> getIvrDetails(int serverIndex, String ivrId) {
        final z_2 statement = z_2.g("SELECT * FROM ivr_details WHERE server_index = ? AND ivr_id = ?", 2);
        statement.G(1, serverIndex);
        if (ivrId == null) {
            statement.f0(2);
        } else {
            statement.r(2, ivrId);
        }
        // Re-queried after every ivr_details write, even a write to an unrelated IVR, so
        // collectors may see the same value again.
        return f_2.a(database, false, new String[]{"ivr_details"}, new Callable<IvrDetailsEntry>() {
            @Override
            public IvrDetailsEntry call() {
                IvrDetailsEntry entry = null;
                Cursor cursor = b_2.c(database, statement, false, null);
                try {
                    int ivrId = a_2.d(cursor, "ivr_id");
                    int ivrOldId = a_2.d(cursor, "ivr_old_id");
                    int about = a_2.d(cursor, "about");
                    int banners = a_2.d(cursor, "banners");
                    int serverIndex = a_2.d(cursor, "server_index");
                    // Only the first row is mapped, and any further matches are ignored.
                    if (cursor.moveToFirst()) {
                        String ivrIdValue = cursor.isNull(ivrId) ? null : cursor.getString(ivrId);
                        String ivrOldIdValue = cursor.isNull(ivrOldId) ? null : cursor.getString(ivrOldId);
                        String aboutValue = cursor.isNull(about) ? null : cursor.getString(about);
                        String bannersValue = cursor.isNull(banners) ? null : cursor.getString(banners);
                        entry = new IvrDetailsEntry(ivrIdValue, ivrOldIdValue, aboutValue, bannersValue, cursor.getInt(serverIndex));
                    }

                    return entry;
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
    public Object insert(IvrDetailsEntry ivrDetails, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                database.e();
                try {
                    insertionAdapter.k(ivrDetails);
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
                m_2 statement = deleteByServerIndexStatement.b();
                statement.G(1, serverIndex);
                database.e();
                try {
                    statement.s();
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                    // Releasing the statement after the transaction ends keeps it from being
                    // reused while it is still bound.
                    deleteByServerIndexStatement.h(statement);
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
