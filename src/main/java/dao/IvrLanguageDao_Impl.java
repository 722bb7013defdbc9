/*
 * Keeps language names in the languages table, where each row pairs a name with a server index.
 * Every method works on one server index: insertAll writes a whole list, one delete clears all of
 * a server's rows and the other removes only named ones, and getLanguages maps the matching rows
 * back into entries. The insertion adapter and the server-wide delete are built once in the
 * constructor and shared across calls. The named delete builds its SQL on each call instead.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the languages table; writes run as suspending calls inside a transaction, and reads
 * are exposed as a Flow.
 */
public final class IvrLanguageDao_Impl implements IvrLanguageDao {
  /**
   * Database that compiles every statement here and owns the transactions each write opens.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertAll call.
   */
  private final EntityInsertionAdapter<IvrLanguageEntry> __insertionAdapterOfIvrLanguageEntry;

  private final SharedSQLiteStatement __deleteByServerStatement;

  public IvrLanguageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIvrLanguageEntry = new EntityInsertionAdapter<IvrLanguageEntry>(__db) {
      @Override
      public String createQuery() {
        // A conflicting name/server pair replaces the stored row, so re-inserting the same list
        // creates no duplicates.
        return "INSERT OR REPLACE INTO `languages` (`name`,`server_index`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final IvrLanguageEntry entity) {
        // Placeholder 1 is name and placeholder 2 is server_index, following the column list; a
        // name with server index 2 binds as (name, 2), and a null name is stored as SQL NULL.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getName());
        }
        statement.bindLong(2, entity.getServer_index());
      }
    };
    this.__deleteByServerStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Used only by deleteByServerIndex; its single placeholder takes the server index.
        final String _query = "DELETE FROM languages WHERE server_index = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public Object insertAll(final List<IvrLanguageEntry> languages, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The whole list is inserted in one transaction, so either every entry is written or none
        // is.
        __db.beginTransaction();
        try {
          // The adapter runs the compiled INSERT once for each entry in the list, so an empty list
          // writes nothing.
          __insertionAdapterOfIvrLanguageEntry.insert(languages);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByServerIndexAndNames(final int serverIndex, final List<String> names,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // One placeholder per name in the IN list, bound after the server index
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM languages WHERE server_index = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND name in (");
        // The statement is built per call because the IN list length follows names.size(); with
        // two names the SQL ends in "name in (?,?)", binding arguments 2 and 3.
        final int _inputSize = names.size();
        // With an empty names list, no placeholders are appended and the SQL ends in "name in ()".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverIndex);
        // Names start at argument 2 because argument 1 holds the server index.
        _argIndex = 2;
        for (String _item : names) {
          // A null name is bound as NULL, and NULL never matches "in", so it deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // Binding is finished before the transaction begins, so only the execution runs inside it,
        // and a failure rolls back just this delete.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<IvrLanguageEntry>> getLanguages(final int serverIndex) {
    final String _sql = "SELECT * FROM languages WHERE server_index = ?";
    // The query is acquired once and reused for every Flow emission, so it is released only when
    // the callable is finalized, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    // The Flow re-runs this query whenever the languages table changes, and emits a fresh list
    // each time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"languages"}, new Callable<List<IvrLanguageEntry>>() {
      @Override
      public List<IvrLanguageEntry> call() {
        // The shared query runs with no cancellation signal and without copying the cursor, and
        // finally closes the cursor on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on column order in
          // SELECT *.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
          // An empty result gives an empty list, never null.
          final List<IvrLanguageEntry> _result = new ArrayList<IvrLanguageEntry>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once in cursor
          // order; three matching rows give a list of three entries.
          while (_cursor.moveToNext()) {
            final IvrLanguageEntry _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpServer_index;
            // server_index is read straight as an int, with no null check, to fill the entry's
            // second constructor argument.
            _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
            _item = new IvrLanguageEntry(_tmpName,_tmpServer_index);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteByServerIndex(final int server_index, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Runs the same cycle as the other writes: acquire the shared statement, bind the server
        // index, execute inside a transaction, then hand the statement back in finally so the next
        // call can acquire it.
        final SupportSQLiteStatement _stmt = __deleteByServerStatement.acquire();
        _stmt.bindLong(1, server_index);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteByServerStatement.release(_stmt);
        }
      }
    }, $completion);
  }
}
