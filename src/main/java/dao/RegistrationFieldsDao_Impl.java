/*
 * Implements the Room DAO for ivr_registration_fields with one operation: deleteByServerIndex, a
 * suspending call that removes every field row of one server inside a transaction through a reused
 * prepared statement. The constructor also builds an INSERT OR IGNORE adapter whose bind maps
 * IvrRegistrationFieldsEntry fields onto the seven columns in order.
 */
package dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renmera.phoneivr.db.room.entry.IvrRegistrationFieldsEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import ivr.dao.RegistrationFieldsDao;

/**
 * Room data access object for ivr_registration_fields. Rows are grouped by server_index.
 */
public final class RegistrationFieldsDao_Impl implements RegistrationFieldsDao {
  /**
   * Database that the delete statement, the adapter and the transaction all run against.
   */
  private final RoomDatabase __db;

  /**
   * This adapter is created but not used by any method declared in RegistrationFieldsDao.
   */
  private final EntityInsertionAdapter<IvrRegistrationFieldsEntry> __insertionAdapterOfIvrRegistrationFieldsEntry;

  /**
   * Delete built from a single SQL text and shared across calls; deleteByServerIndex acquires,
   * binds and releases it each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerIndex;

  public RegistrationFieldsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter's statement is built from createQuery and filled by bind once per inserted
    // entity.
    this.__insertionAdapterOfIvrRegistrationFieldsEntry = new EntityInsertionAdapter<IvrRegistrationFieldsEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE keeps the existing row when a key clashes, so the incoming duplicate is
        // dropped rather than replacing it, unlike the ivr table.
        return "INSERT OR IGNORE INTO `ivr_registration_fields` (`field_id`,`field_name`,`field_input_type`,`field_value`,`field_weight`,`field_is_additional`,`server_index`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final IvrRegistrationFieldsEntry entity) {
        // Nullable string fields are bound as SQL NULL, because bindString does not take null.
        // Positions 1 to 7 follow the column list above.
        if (entity.getField_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getField_id());
        }
        if (entity.getField_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getField_name());
        }
        if (entity.getField_input_type() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getField_input_type());
        }
        if (entity.getField_value() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getField_value());
        }
        if (entity.getField_weight() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getField_weight());
        }
        if (entity.getField_is_additional() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getField_is_additional());
        }
        // server_index is a primitive int and is always bound as a number.
        statement.bindLong(7, entity.getServer_index());
      }
    };
    this.__preparedStmtOfDeleteByServerIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the server index; every row with that index is removed,
        // whatever its field_id.
        final String _query = "DELETE FROM ivr_registration_fields WHERE server_index = ?";
        return _query;
      }
    };
  }

  /**
   * Returns Room's suspend result for the continuation arg1; the caller resumes once the delete
   * has committed.
   */
  @Override
  public Object deleteByServerIndex(final int serverIndex, final Continuation<? super Unit> arg1) {
    // true runs the delete in Room's transaction context. Both begin and end below are needed for
    // the commit to happen.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The shared statement must be bound again on every call, and it is returned in finally
        // only after the transaction has ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerIndex.acquire();
        // Placeholders count from 1, and this statement has only one.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverIndex);
        __db.beginTransaction();
        try {
          // The number of removed rows is not used, so a server index with no rows completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // If setTransactionSuccessful has not run, endTransaction rolls back, so a delete that
          // throws removes nothing.
          __db.endTransaction();
          __preparedStmtOfDeleteByServerIndex.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * No type converters are needed, because every column is text or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
