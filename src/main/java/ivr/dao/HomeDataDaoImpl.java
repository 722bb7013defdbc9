package ivr.dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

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
 * Each table's rows are keyed by a server index, and every query and delete here filters on it, so
 * one server's data never shows up in another's reads.
 */
public final class HomeDataDaoImpl implements HomeDataDao {
    private final w_2 database;
    private final k_2<HomeDataEntry> insertionAdapter;
    private final c0_2 deleteStatement;

    public HomeDataDaoImpl(w_2 database) {
        this.database = database;
        this.insertionAdapter = new k_2<HomeDataEntry>(database) {
            @Override
            public String e() {
                // INSERT OR REPLACE means a second insert with the same key overwrites the stored
                // row rather than failing, so callers can refresh data by inserting again.
                return "INSERT OR REPLACE INTO `home_data` (`top_ivrs`,`top_categories`,`banners`,`operator_banner`,`country`,`emergency_ivrs`,`sme_business_ivrs`,`server_index`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void i(m_2 statement, HomeDataEntry entity) {
                // A null property is bound as SQL NULL, since a string cannot be bound in its
                // place; the same null check is repeated for each text column.
                if (entity.getTop_ivrs() == null) {
                    statement.f0(1);
                } else {
                    statement.r(1, entity.getTop_ivrs());
                }
                if (entity.getTop_categories() == null) {
                    statement.f0(2);
                } else {
                    statement.r(2, entity.getTop_categories());
                }
                if (entity.getBanners() == null) {
                    statement.f0(3);
                } else {
                    statement.r(3, entity.getBanners());
                }
                if (entity.getOperator_banner() == null) {
                    statement.f0(4);
                } else {
                    statement.r(4, entity.getOperator_banner());
                }
                if (entity.getCountry() == null) {
                    statement.f0(5);
                } else {
                    statement.r(5, entity.getCountry());
                }
                if (entity.getEmergency_ivrs() == null) {
                    statement.f0(6);
                } else {
                    statement.r(6, entity.getEmergency_ivrs());
                }
                if (entity.getSme_business_ivrs() == null) {
                    statement.f0(7);
                } else {
                    statement.r(7, entity.getSme_business_ivrs());
                }
                // The server index is a primitive int, so it is always bound and never left null.
                statement.G(8, entity.getServer_index());
            }
        };
        this.deleteStatement = new c0_2(database) {
            @Override
            public String e() {
                return "DELETE FROM home_data WHERE server_index = ?";
            }
        };
    }

    @Override
    public Flow<HomeDataEntry> observeHomeData(int serverIndex) {
        // The query is built and bound once, when the flow is created, and every emission reuses
        // the same bound argument.
        final z_2 statement = z_2.g("SELECT * FROM home_data WHERE server_index = ?", 1);
        statement.G(1, serverIndex);
        // The flow re-runs the callable whenever the home_data table changes, including changes
        // made by another server index.
        return f_2.a(database, false, new String[]{"home_data"}, new Callable<HomeDataEntry>() {
            @Override
            public HomeDataEntry call() {
                HomeDataEntry entry = null;
                Cursor cursor = b_2.c(database, statement, false, null);
                try {
                    int topIvrs = a_2.d(cursor, "top_ivrs");
                    int topCategories = a_2.d(cursor, "top_categories");
                    int banners = a_2.d(cursor, "banners");
                    int operatorBanner = a_2.d(cursor, "operator_banner");
                    int country = a_2.d(cursor, "country");
                    int emergencyIvrs = a_2.d(cursor, "emergency_ivrs");
                    int smeBusinessIvrs = a_2.d(cursor, "sme_business_ivrs");
                    int serverIndex = a_2.d(cursor, "server_index");
                    // Only the first matching row is read; if nothing matches, the flow emits null
                    // instead of failing.
                    if (cursor.moveToFirst()) {
                        String topIvrsValue = cursor.isNull(topIvrs) ? null : cursor.getString(topIvrs);
                        String topCategoriesValue = cursor.isNull(topCategories) ? null : cursor.getString(topCategories);
                        String bannersValue = cursor.isNull(banners) ? null : cursor.getString(banners);
                        String operatorBannerValue = cursor.isNull(operatorBanner) ? null : cursor.getString(operatorBanner);
                        String countryValue = cursor.isNull(country) ? null : cursor.getString(country);
                        String emergencyIvrsValue = cursor.isNull(emergencyIvrs) ? null : cursor.getString(emergencyIvrs);
                        String smeBusinessIvrsValue = cursor.isNull(smeBusinessIvrs) ? null : cursor.getString(smeBusinessIvrs);
                        entry = new HomeDataEntry(topIvrsValue, topCategoriesValue, bannersValue, operatorBannerValue, countryValue, emergencyIvrsValue, smeBusinessIvrsValue, cursor.getInt(serverIndex));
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
    public Object deleteHomeData(int serverIndex, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                // The shared delete statement is acquired here and handed back in the finally
                // block, so a failed delete still releases it for the next call.
                m_2 statement = deleteStatement.b();
                statement.G(1, serverIndex);
                // If the statement throws before the success mark, ending the transaction rolls
                // the delete back.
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
    public Object insertHomeData(HomeDataEntry homeData, d_2<? super x_2> continuation) {
        return f_2.c(database, true, new Callable<x_2>() {
            @Override
            public x_2 call() {
                // A single insert still runs inside its own transaction, so a failure leaves the
                // table unchanged.
                database.e();
                try {
                    insertionAdapter.k(homeData);
                    database.C();
                    return x_2.a;
                } finally {
                    database.i();
                }
            }
        }, continuation);
    }

    /**
     * No type converters are needed, because every column is stored as plain text or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
