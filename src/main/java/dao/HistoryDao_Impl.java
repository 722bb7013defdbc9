/*
 * Deletes history rows by running a shared, precompiled DELETE through Room's coroutine support.
 * The constructor builds an insert adapter and two shared delete statements over one database.
 * deleteByServerIndex acquires one statement, binds the index, runs it inside a transaction and
 * hands it back. The caller suspends through the continuation and resumes with Unit once the
 * delete has committed or thrown.
 */
package dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renmera.phoneivr.db.room.entry.IvrHistoryEntry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the history_ivr table; every query and delete is scoped by server_index, so rows
 * from different servers never mix.
 */
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * The database that every adapter and statement is bound to, and whose transaction calls wrap
   * each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds one IvrHistoryEntry per insert, filling the four columns in the order the insert SQL
   * lists them.
   */
  private final EntityInsertionAdapter<IvrHistoryEntry> __insertionAdapterOfIvrHistoryEntry;

  private final SharedSQLiteStatement __deleteOlderStatement;

  /**
   * Reused across calls rather than compiled each time, so every acquire must be matched by a
   * release.
   */
  private final SharedSQLiteStatement __deleteByServerStatement;

  public HistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIvrHistoryEntry = new EntityInsertionAdapter<IvrHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row whose key clashes with an existing one overwrites it
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `history_ivr` (`ivr_id`,`history_date_text`,`history_date_long`,`server_index`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final IvrHistoryEntry entity) {
        // A null ivr_id or date text is bound as SQL NULL, not as an empty string.
        if (entity.getIvr_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIvr_id());
        }
        if (entity.getHistory_date_text() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHistory_date_text());
        }
        // The date and server index are bound directly with no null check, so columns 3 and 4
        // always get a value.
        statement.bindLong(3, entity.getHistory_date_long());
        statement.bindLong(4, entity.getServer_index());
      }
    };
    this.__deleteOlderStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows of the given server that are strictly older than the cutoff; a row
        // whose history_date_long equals the cutoff is kept.
        final String _query = "DELETE FROM history_ivr WHERE server_index = ? AND history_date_long < ?";
        return _query;
      }
    };
    this.__deleteByServerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history_ivr WHERE server_index = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public Object deleteByServerIndex(final int server_index, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable in Room's transaction context, and the caller resumes through
    // $completion with Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The shared statement is compiled once and reused, so it must be released in the finally
        // block even when execution throws.
        final SupportSQLiteStatement _stmt = __deleteByServerStatement.acquire();
        // Binding happens before the transaction opens; a server index with no rows deletes
        // nothing rather than failing.
        _stmt.bindLong(1, server_index);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Marks the transaction to commit; if executeUpdateDelete throws, this line is skipped
          // and endTransaction rolls the delete back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction ends before the statement is handed back, so the release comes after
          // the commit or rollback.
          __db.endTransaction();
          __deleteByServerStatement.release(_stmt);
        }
      }
    }, $completion);
  }
}
