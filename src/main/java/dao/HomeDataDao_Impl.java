/*
 * Stores one bundle of home screen text fields per server index in the home_data table and reads
 * it back as a live stream. The constructor builds the insert adapter and the shared delete
 * statement once, and the write methods reuse them through CoroutinesRoom.execute inside an
 * explicit transaction. observeHomeData binds its query once and hands Room a callable that is
 * rerun for each emission; the callable maps the first matching row into a HomeDataEntry, or into
 * null when no row matches. Writes to home_data from either write method make any open
 * observeHomeData flow query again.
 */
package dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.HomeDataEntry;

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
import ivr.dao.HomeDataDao;

/**
 * Each table's rows are keyed by a server index, and every query and delete here filters on it, so
 * one server's data never shows up in another's reads.
 */
public final class HomeDataDao_Impl implements HomeDataDao {
    /**
     * The one database that every statement, query and transaction here runs against.
     */
    private final RoomDatabase database;
    /**
     * Maps a HomeDataEntry onto the eight-column insert; it is built once and reused for every
     * insertHomeData call.
     */
    private final EntityInsertionAdapter<HomeDataEntry> insertionAdapter;
    /**
     * Shared delete statement; each use must acquire it and release it in a finally block.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * The constructor only creates the adapter and statement objects; no query runs until a method
     * below is called.
     */
    public HomeDataDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HomeDataEntry>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a second insert with the same key overwrites the stored
                // row rather than failing, so callers can refresh data by inserting again.
                return "INSERT OR REPLACE INTO `home_data` (`top_ivrs`,`top_categories`,`banners`,`operator_banner`,`country`,`emergency_ivrs`,`sme_business_ivrs`,`server_index`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HomeDataEntry entity) {
                // A null property is bound as SQL NULL, since a string cannot be bound in its
                // place; the same null check is repeated for each text column.
                if (entity.getTop_ivrs() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTop_ivrs());
                }
                if (entity.getTop_categories() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTop_categories());
                }
                if (entity.getBanners() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getBanners());
                }
                if (entity.getOperator_banner() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getOperator_banner());
                }
                if (entity.getCountry() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCountry());
                }
                if (entity.getEmergency_ivrs() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getEmergency_ivrs());
                }
                if (entity.getSme_business_ivrs() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getSme_business_ivrs());
                }
                // The server index is a primitive int, so it is always bound and never left null.
                statement.bindLong(8, entity.getServer_index());
            }
        };
        // Deletes every home_data row for one server index; deleteHomeData binds that index after
        // acquiring the statement.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM home_data WHERE server_index = ?";
            }
        };
    }

    /**
     * Callers get a stream rather than a value, so this method itself does no reading from the
     * database.
     */
    @Override
    public Flow<HomeDataEntry> observeHomeData(int serverIndex) {
        // The query is built and bound once, when the flow is created, and every emission reuses
        // the same bound argument.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM home_data WHERE server_index = ?", 1);
        statement.bindLong(1, serverIndex);
        // The flow re-runs the callable whenever the home_data table changes, including changes
        // made by another server index.
        return CoroutinesRoom.createFlow(database, false, new String[]{"home_data"}, new Callable<HomeDataEntry>() {
            @Override
            public HomeDataEntry call() {
                HomeDataEntry entry = null;
                // The false and null arguments mean the cursor is not copied into memory and has
                // no cancellation signal.
                Cursor cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Each lookup throws if the column is missing, so a schema change that this
                    // mapping does not match fails loudly instead of reading the wrong column.
                    int topIvrs = CursorUtil.getColumnIndexOrThrow(cursor, "top_ivrs");
                    int topCategories = CursorUtil.getColumnIndexOrThrow(cursor, "top_categories");
                    int banners = CursorUtil.getColumnIndexOrThrow(cursor, "banners");
                    int operatorBanner = CursorUtil.getColumnIndexOrThrow(cursor, "operator_banner");
                    int country = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int emergencyIvrs = CursorUtil.getColumnIndexOrThrow(cursor, "emergency_ivrs");
                    int smeBusinessIvrs = CursorUtil.getColumnIndexOrThrow(cursor, "sme_business_ivrs");
                    // Here serverIndex shadows the method parameter and holds a column position,
                    // not the filter value.
                    int serverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_index");
                    // Only the first matching row is read; if nothing matches, the flow emits null
                    // instead of failing.
                    if (cursor.moveToFirst()) {
                        // Each text column is checked for NULL first, so a NULL cell becomes a
                        // null field rather than whatever getString would return.
                        String topIvrsValue = cursor.isNull(topIvrs) ? null : cursor.getString(topIvrs);
                        String topCategoriesValue = cursor.isNull(topCategories) ? null : cursor.getString(topCategories);
                        String bannersValue = cursor.isNull(banners) ? null : cursor.getString(banners);
                        String operatorBannerValue = cursor.isNull(operatorBanner) ? null : cursor.getString(operatorBanner);
                        String countryValue = cursor.isNull(country) ? null : cursor.getString(country);
                        String emergencyIvrsValue = cursor.isNull(emergencyIvrs) ? null : cursor.getString(emergencyIvrs);
                        String smeBusinessIvrsValue = cursor.isNull(smeBusinessIvrs) ? null : cursor.getString(smeBusinessIvrs);
                        // The server index column is read with getInt without a null check,
                        // matching the way insert binds it directly.
                        entry = new HomeDataEntry(topIvrsValue, topCategoriesValue, bannersValue, operatorBannerValue, countryValue, emergencyIvrsValue, smeBusinessIvrsValue, cursor.getInt(serverIndex));
                    }

                    return entry;
                } finally {
                    // The cursor is closed after every emission, while the query object stays
                    // alive for the next one.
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
    public Object deleteHomeData(int serverIndex, Continuation<? super Unit> continuation) {
        // The true flag runs this write in Room's transaction context, and the caller resumes
        // through the continuation with Unit.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared delete statement is acquired here and handed back in the finally
                // block, so a failed delete still releases it for the next call.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                // Binds the server index to the single placeholder; for index 2, the statement
                // deletes every row with server_index = 2.
                statement.bindLong(1, serverIndex);
                // If the statement throws before the success mark, ending the transaction rolls
                // the delete back.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The release comes after endTransaction, so the statement is handed back only
                    // once the transaction is over.
                    deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insertHomeData(HomeDataEntry homeData, Continuation<? super Unit> continuation) {
        // Runs as a write in the same way as deleteHomeData, and any flow observing home_data
        // queries again after it commits.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // A single insert still runs inside its own transaction, so a failure leaves the
                // table unchanged.
                database.beginTransaction();
                try {
                    // The adapter binds the entry through bind above and executes the INSERT OR
                    // REPLACE once.
                    insertionAdapter.insert(homeData);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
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
