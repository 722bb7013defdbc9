/*
 * Stores and reads IvrEntry rows in the ivr table through the RoomDatabase passed to the
 * constructor. Writes go through insertAll and two deletes, and each runs inside
 * CoroutinesRoom.execute with its own begin, mark-successful and end sequence on the database.
 * Reads come in two forms: getIvrs and observeIvr return flows that query again whenever the ivr
 * table changes, while getIvr, getIvrsByNames and getIvrList block the calling thread and return
 * at once. All reads turn cursor rows into IvrEntry objects the same way, looking up sixteen
 * columns by name and passing them positionally to the IvrEntry constructor. The insertion adapter
 * and the shared delete statement are built once in the constructor and shared by every call on
 * this object.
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

import com.renmera.phoneivr.db.room.entry.IvrEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import ivr.dao.IvrDao;

/**
 * Room data access object for the ivr table. Every query filters on server_index, so rows for
 * different server indexes stay apart even when their ivr_id values match.
 */
public final class IvrDao_Impl implements IvrDao {
  /**
   * Every method reads or writes through this one database. The insertion adapter and the shared
   * delete statement are bound to it in the constructor, and the flow queries register their table
   * observers on it, so all work done by one DAO instance goes to the same database.
   */
  private final RoomDatabase __db;

  /**
   * This adapter writes all sixteen columns. Bind positions 1 to 16 must stay in the same order as
   * the column list in createQuery.
   */
  private final EntityInsertionAdapter<IvrEntry> __insertionAdapterOfIvrEntry;

  /**
   * One compiled delete statement is reused across calls. acquire and release must always be
   * paired, or later calls will compile a new statement each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerIndex;

  /**
   * Builds the two reusable helpers once per DAO instance. Both keep the database given here, and
   * every later insert or delete by server index goes through them instead of building new
   * objects. No query runs during construction, so creating the DAO does not touch the table's
   * contents.
   */
  public IvrDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL text from createQuery with bind, which fills the sixteen
    // placeholders for one entity. When insert is given a list, bind and execute run once per
    // element, all on one reused statement.
    this.__insertionAdapterOfIvrEntry = new EntityInsertionAdapter<IvrEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with an existing key replaces it rather than
        // failing, so inserting again overwrites the stored entry.
        return "INSERT OR REPLACE INTO `ivr` (`ivr_id`,`ivr_old_id`,`name`,`keywords`,`logo_url`,`category`,`categories`,`country_iso`,`real_number`,`business_type`,`shadow_number`,`weight`,`category_weight`,`contact_additional_numbers`,`base_url`,`server_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each getter is called twice, once for the null test and once for the bind, so a getter has
      // to return the same value both times. A value that changed between the two calls could make
      // bindString receive a null. Positions run 1 to 16 in the same order as the column list in
      // createQuery.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final IvrEntry entity) {
        // A null getter result is bound as SQL NULL, because bindString does not take a null
        // value. The same pattern repeats for every string column below.
        if (entity.getIvr_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIvr_id());
        }
        if (entity.getIvr_old_id() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getIvr_old_id());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getKeywords() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getKeywords());
        }
        if (entity.getLogo_url() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLogo_url());
        }
        if (entity.getCategory() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCategory());
        }
        if (entity.getCategories() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCategories());
        }
        if (entity.getCountry_iso() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCountry_iso());
        }
        if (entity.getReal_number() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReal_number());
        }
        if (entity.getBusiness_type() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBusiness_type());
        }
        // shadow_number is handled like the other text columns: null becomes SQL NULL and any
        // other value, including an empty string, is stored as given.
        if (entity.getShadow_number() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getShadow_number());
        }
        // weight and category_weight are stored as text, so any ordering on them in SQL is string
        // order, not numeric order. For example, "10" sorts before "9".
        if (entity.getWeight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getWeight());
        }
        if (entity.getCategory_weight() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCategory_weight());
        }
        if (entity.getContact_additional_numbers() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getContact_additional_numbers());
        }
        if (entity.getBase_url() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getBase_url());
        }
        // server_index is a primitive int and is always bound as a number, never as NULL.
        statement.bindLong(16, entity.getServer_index());
      }
    };
    // The delete statement has exactly one placeholder, for server_index. deleteByServerIndex
    // binds it before each execution, and the SQL text never changes, so a single statement object
    // can be shared across calls.
    this.__preparedStmtOfDeleteByServerIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement removes every row for one server index, whatever its ivr_id.
        final String _query = "DELETE FROM ivr WHERE server_index = ?";
        return _query;
      }
    };
  }

  /**
   * The Object return type and the Continuation parameter are the Java form of a Kotlin suspending
   * function. The method returns either Unit or Kotlin's suspension marker, and the caller's
   * coroutine resumes once the callable below has finished on Room's transaction dispatcher.
   */
  @Override
  public Object insertAll(final List<IvrEntry> list, final Continuation<? super Unit> arg1) {
    // The second argument true runs the work inside a Room transaction context. That lets the
    // explicit begin/end below nest without needing a separate connection.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // All rows in the list are inserted in one transaction. If any row fails, none of the list
        // is kept, because setTransactionSuccessful is then never reached. An empty list commits
        // with no change.
        __db.beginTransaction();
        try {
          // insert walks the list in order and runs the INSERT OR REPLACE once for each element.
          // If two entries in one list clash on a key, the later one is what stays stored, because
          // its insert replaces the row the earlier one just wrote.
          __insertionAdapterOfIvrEntry.insert(list);
          // setTransactionSuccessful comes after every row has been inserted and before
          // endTransaction. Only this flag makes endTransaction commit. If it is never reached,
          // endTransaction rolls back all the inserts from this call.
          __db.setTransactionSuccessful();
          // The callable is typed as Unit so that its result matches the Unit return of the Kotlin
          // suspending function this method implements.
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs even when the insert throws. Leaving it out would keep the
          // database locked.
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Deletes every row stored under one server index, using the shared statement from the
   * constructor. A server index with no rows is not an error: the delete simply affects zero rows
   * and the call still completes normally.
   */
  @Override
  public Object deleteByServerIndex(final int serverIndex, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The shared statement is bound again on each call, since a released statement may still
        // hold the previous arguments.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerIndex.acquire();
        int _argIndex = 1;
        // serverIndex is widened from int to long for bindLong, so zero and negative values reach
        // SQL unchanged. The match is by plain numeric equality on server_index.
        _stmt.bindLong(_argIndex, serverIndex);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows it removed, but that count is dropped here.
          // Callers therefore cannot tell whether any row matched the server index.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so another caller cannot
          // rebind it while this delete is still running.
          __preparedStmtOfDeleteByServerIndex.release(_stmt);
        }
      }
    }, arg1);
  }

  /**
   * The SQL text is rebuilt on each call because the number of placeholders follows ivrIds.size().
   * For example, 3 ids give "... ivr_id in (?,?,?)" with 4 bound arguments in total.
   */
  @Override
  public Object deleteByServerIndexAndNames(final int serverIndex, final List<String> ivrIds,
      final Continuation<? super Unit> arg2) {
    // ivrIds is read only when the callable runs on the database dispatcher, not at the moment the
    // method is called. A list that is changed in between decides both the number of placeholders
    // and the ids that get bound.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The server index still goes in through a placeholder, even though this SQL is built by
        // hand. Only placeholder marks are ever appended to the text, and no id value is pasted
        // into it, so the ids cannot change the shape of the statement.
        _stringBuilder.append("DELETE FROM ivr WHERE server_index = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND ivr_id in (");
        // The placeholder count grows with the list, one per id plus one for server_index. A list
        // longer than SQLite's limit on host parameters makes compileStatement fail before
        // anything is deleted.
        final int _inputSize = ivrIds.size();
        // An empty ivrIds list produces "in ()", which SQLite treats as matching nothing, so no
        // rows are deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // This statement is compiled fresh each time and is not a shared one, so there is nothing
        // to release.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverIndex);
        // Id placeholders start at index 2, because index 1 is taken by server_index.
        _argIndex = 2;
        // Ids are bound in list order, so the id at list position k lands on placeholder k plus 2.
        // For example, a two-element list fills indexes 2 and 3, and index 1 stays the server
        // index bound just above.
        for (String _item : ivrIds) {
          // A null id binds NULL, and "ivr_id in (NULL)" never matches any row, so a null entry
          // deletes nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // Compiling and binding happen before the transaction starts; only the delete itself
          // runs between begin and end. As in deleteByServerIndex, the count of deleted rows is
          // not returned to the caller.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg2);
  }

  /**
   * Returns a Flow that runs this query again each time the ivr table is invalidated by a write.
   * Each emission is a freshly built list.
   */
  @Override
  public Flow<List<IvrEntry>> getIvrs(final int serverIndex) {
    // Nothing is read until the returned flow is collected. The SQL and its server index argument
    // are fixed now, when getIvrs is called, so reading a different server index needs another
    // call to getIvrs.
    final String _sql = "SELECT * FROM ivr WHERE server_index = ?";
    // The query object is bound once and reused for every re-run of the flow. It is released only
    // in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    // The second argument false means each read runs outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ivr"}, new Callable<List<IvrEntry>>() {
      @Override
      public List<IvrEntry> call() {
        // The false argument means the cursor is read directly rather than first copied into
        // memory. The null means no cancellation signal is passed, so a read that has started
        // cannot be cut short from here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name instead of by position, so the order of columns
          // in SELECT * does not matter. A missing column throws here.
          final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
          final int _cursorIndexOfIvrOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_old_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "country_iso");
          final int _cursorIndexOfRealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "real_number");
          final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "business_type");
          final int _cursorIndexOfShadowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shadow_number");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
          final int _cursorIndexOfContactAdditionalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_additional_numbers");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
          // The list is presized to the row count. When nothing matches, the result is an empty
          // list, never null.
          final List<IvrEntry> _result = new ArrayList<IvrEntry>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once.
          // The query has no ORDER BY, so the order of the emitted list is whatever SQLite returns
          // and callers should not rely on it.
          while(_cursor.moveToNext()) {
            final IvrEntry _item;
            final String _tmpIvr_id;
            // Text columns are copied exactly as stored. A stored NULL becomes a Java null and an
            // empty string stays an empty string, so callers have to handle the two cases
            // separately.
            if (_cursor.isNull(_cursorIndexOfIvrId)) {
              _tmpIvr_id = null;
            } else {
              _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
            }
            final String _tmpIvr_old_id;
            if (_cursor.isNull(_cursorIndexOfIvrOldId)) {
              _tmpIvr_old_id = null;
            } else {
              _tmpIvr_old_id = _cursor.getString(_cursorIndexOfIvrOldId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final String _tmpCountry_iso;
            if (_cursor.isNull(_cursorIndexOfCountryIso)) {
              _tmpCountry_iso = null;
            } else {
              _tmpCountry_iso = _cursor.getString(_cursorIndexOfCountryIso);
            }
            final String _tmpReal_number;
            if (_cursor.isNull(_cursorIndexOfRealNumber)) {
              _tmpReal_number = null;
            } else {
              _tmpReal_number = _cursor.getString(_cursorIndexOfRealNumber);
            }
            final String _tmpBusiness_type;
            if (_cursor.isNull(_cursorIndexOfBusinessType)) {
              _tmpBusiness_type = null;
            } else {
              _tmpBusiness_type = _cursor.getString(_cursorIndexOfBusinessType);
            }
            final String _tmpShadow_number;
            if (_cursor.isNull(_cursorIndexOfShadowNumber)) {
              _tmpShadow_number = null;
            } else {
              _tmpShadow_number = _cursor.getString(_cursorIndexOfShadowNumber);
            }
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            final String _tmpCategory_weight;
            if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
              _tmpCategory_weight = null;
            } else {
              _tmpCategory_weight = _cursor.getString(_cursorIndexOfCategoryWeight);
            }
            final String _tmpContact_additional_numbers;
            if (_cursor.isNull(_cursorIndexOfContactAdditionalNumbers)) {
              _tmpContact_additional_numbers = null;
            } else {
              _tmpContact_additional_numbers = _cursor.getString(_cursorIndexOfContactAdditionalNumbers);
            }
            final String _tmpBase_url;
            if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
              _tmpBase_url = null;
            } else {
              _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
            }
            final int _tmpServer_index;
            // getInt is used with no null check, so a NULL server_index would read back as 0.
            _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
            // The IvrEntry constructor is filled by position, and its argument order must match
            // the declared order of its parameters. Swapping two string arguments would still
            // compile but would put values into the wrong fields.
            _item = new IvrEntry(_tmpIvr_id,_tmpIvr_old_id,_tmpName,_tmpKeywords,_tmpLogo_url,_tmpCategory,_tmpCategories,_tmpCountry_iso,_tmpReal_number,_tmpBusiness_type,_tmpShadow_number,_tmpWeight,_tmpCategory_weight,_tmpContact_additional_numbers,_tmpBase_url,_tmpServer_index);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether the loop finishes or a column lookup
          // throws. The pooled query itself stays open, because the flow reuses it on its next
          // run.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, because the
      // flow may run the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Passing a null country binds NULL, and "country_iso = NULL" is never true in SQL. The flow
   * then emits only empty lists.
   */
  @Override
  public Flow<List<IvrEntry>> observeIvr(final int serverIndex, final String country) {
    // country_iso is compared with plain equality, which for text is exact and case-sensitive
    // unless the column was declared with a different collation. "us" and "US" therefore select
    // different rows.
    final String _sql = "SELECT * FROM ivr WHERE server_index = ? AND country_iso = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    _argIndex = 2;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    // The observed table list holds only "ivr". Any write to that table runs the query again, even
    // a write that only touches rows for another server index or country, so the flow can emit a
    // list equal to the previous one.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ivr"}, new Callable<List<IvrEntry>>() {
      @Override
      public List<IvrEntry> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // From here on the read logic is the same as in getIvrs. A change to the ivr columns has
          // to be repeated in every read method of this class, because each one maps the columns
          // separately.
          final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
          final int _cursorIndexOfIvrOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_old_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "country_iso");
          final int _cursorIndexOfRealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "real_number");
          final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "business_type");
          final int _cursorIndexOfShadowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shadow_number");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
          final int _cursorIndexOfContactAdditionalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_additional_numbers");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
          final List<IvrEntry> _result = new ArrayList<IvrEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IvrEntry _item;
            final String _tmpIvr_id;
            if (_cursor.isNull(_cursorIndexOfIvrId)) {
              _tmpIvr_id = null;
            } else {
              _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
            }
            final String _tmpIvr_old_id;
            if (_cursor.isNull(_cursorIndexOfIvrOldId)) {
              _tmpIvr_old_id = null;
            } else {
              _tmpIvr_old_id = _cursor.getString(_cursorIndexOfIvrOldId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpKeywords;
            if (_cursor.isNull(_cursorIndexOfKeywords)) {
              _tmpKeywords = null;
            } else {
              _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
            }
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final String _tmpCategory;
            if (_cursor.isNull(_cursorIndexOfCategory)) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            // Because the WHERE clause requires equality, every row returned here has exactly the
            // requested country in country_iso, and never NULL.
            final String _tmpCountry_iso;
            if (_cursor.isNull(_cursorIndexOfCountryIso)) {
              _tmpCountry_iso = null;
            } else {
              _tmpCountry_iso = _cursor.getString(_cursorIndexOfCountryIso);
            }
            final String _tmpReal_number;
            if (_cursor.isNull(_cursorIndexOfRealNumber)) {
              _tmpReal_number = null;
            } else {
              _tmpReal_number = _cursor.getString(_cursorIndexOfRealNumber);
            }
            final String _tmpBusiness_type;
            if (_cursor.isNull(_cursorIndexOfBusinessType)) {
              _tmpBusiness_type = null;
            } else {
              _tmpBusiness_type = _cursor.getString(_cursorIndexOfBusinessType);
            }
            final String _tmpShadow_number;
            if (_cursor.isNull(_cursorIndexOfShadowNumber)) {
              _tmpShadow_number = null;
            } else {
              _tmpShadow_number = _cursor.getString(_cursorIndexOfShadowNumber);
            }
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            final String _tmpCategory_weight;
            if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
              _tmpCategory_weight = null;
            } else {
              _tmpCategory_weight = _cursor.getString(_cursorIndexOfCategoryWeight);
            }
            final String _tmpContact_additional_numbers;
            if (_cursor.isNull(_cursorIndexOfContactAdditionalNumbers)) {
              _tmpContact_additional_numbers = null;
            } else {
              _tmpContact_additional_numbers = _cursor.getString(_cursorIndexOfContactAdditionalNumbers);
            }
            final String _tmpBase_url;
            if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
              _tmpBase_url = null;
            } else {
              _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
            }
            final int _tmpServer_index;
            // For rows returned by this query, the server_index read back always equals the
            // serverIndex argument, since the WHERE clause already filtered on it.
            _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
            _item = new IvrEntry(_tmpIvr_id,_tmpIvr_old_id,_tmpName,_tmpKeywords,_tmpLogo_url,_tmpCategory,_tmpCategories,_tmpCountry_iso,_tmpReal_number,_tmpBusiness_type,_tmpShadow_number,_tmpWeight,_tmpCategory_weight,_tmpContact_additional_numbers,_tmpBase_url,_tmpServer_index);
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

  /**
   * Blocking single-row lookup. It returns null when no row matches, and takes only the first row
   * if more than one matches.
   */
  @Override
  public IvrEntry getIvr(final int serverIndex, final String id) {
    final String _sql = "SELECT * FROM ivr WHERE server_index = ? AND ivr_id = ?";
    // The acquire size of 2 matches the two placeholders. The query object comes from Room's
    // shared pool, and it has to be handed back through release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    _argIndex = 2;
    // A null id matches no row, because "ivr_id = NULL" is never true, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Fails fast when called from inside a suspending transaction, where a blocking query on this
    // thread could deadlock.
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks it until the cursor is open. Room's query path refuses
    // to run on the main thread unless the database was built to allow main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
      final int _cursorIndexOfIvrOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_old_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "country_iso");
      final int _cursorIndexOfRealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "real_number");
      final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "business_type");
      final int _cursorIndexOfShadowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shadow_number");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
      final int _cursorIndexOfContactAdditionalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_additional_numbers");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
      final IvrEntry _result;
      // The query has no ORDER BY, so when several rows match, which one comes first is decided by
      // SQLite and may differ between calls.
      if(_cursor.moveToFirst()) {
        final String _tmpIvr_id;
        if (_cursor.isNull(_cursorIndexOfIvrId)) {
          _tmpIvr_id = null;
        } else {
          _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
        }
        final String _tmpIvr_old_id;
        if (_cursor.isNull(_cursorIndexOfIvrOldId)) {
          _tmpIvr_old_id = null;
        } else {
          _tmpIvr_old_id = _cursor.getString(_cursorIndexOfIvrOldId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpKeywords;
        if (_cursor.isNull(_cursorIndexOfKeywords)) {
          _tmpKeywords = null;
        } else {
          _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        }
        final String _tmpLogo_url;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogo_url = null;
        } else {
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final String _tmpCountry_iso;
        if (_cursor.isNull(_cursorIndexOfCountryIso)) {
          _tmpCountry_iso = null;
        } else {
          _tmpCountry_iso = _cursor.getString(_cursorIndexOfCountryIso);
        }
        final String _tmpReal_number;
        if (_cursor.isNull(_cursorIndexOfRealNumber)) {
          _tmpReal_number = null;
        } else {
          _tmpReal_number = _cursor.getString(_cursorIndexOfRealNumber);
        }
        final String _tmpBusiness_type;
        if (_cursor.isNull(_cursorIndexOfBusinessType)) {
          _tmpBusiness_type = null;
        } else {
          _tmpBusiness_type = _cursor.getString(_cursorIndexOfBusinessType);
        }
        final String _tmpShadow_number;
        if (_cursor.isNull(_cursorIndexOfShadowNumber)) {
          _tmpShadow_number = null;
        } else {
          _tmpShadow_number = _cursor.getString(_cursorIndexOfShadowNumber);
        }
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        final String _tmpCategory_weight;
        if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
          _tmpCategory_weight = null;
        } else {
          _tmpCategory_weight = _cursor.getString(_cursorIndexOfCategoryWeight);
        }
        final String _tmpContact_additional_numbers;
        if (_cursor.isNull(_cursorIndexOfContactAdditionalNumbers)) {
          _tmpContact_additional_numbers = null;
        } else {
          _tmpContact_additional_numbers = _cursor.getString(_cursorIndexOfContactAdditionalNumbers);
        }
        final String _tmpBase_url;
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _tmpBase_url = null;
        } else {
          _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        final int _tmpServer_index;
        _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
        _result = new IvrEntry(_tmpIvr_id,_tmpIvr_old_id,_tmpName,_tmpKeywords,_tmpLogo_url,_tmpCategory,_tmpCategories,_tmpCountry_iso,_tmpReal_number,_tmpBusiness_type,_tmpShadow_number,_tmpWeight,_tmpCategory_weight,_tmpContact_additional_numbers,_tmpBase_url,_tmpServer_index);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after use, because this lookup runs only once.
      _statement.release();
    }
  }

  /**
   * Blocking batch lookup. The placeholder count follows ivrIds.length. For example, 2 ids give
   * _argCount 3: server_index plus two ids.
   */
  @Override
  public List<IvrEntry> getIvrsByNames(final int serverIndex, final String[] ivrIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ivr WHERE server_index = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ivr_id IN (");
    // A null array throws here. An empty array produces "IN ()" and returns an empty list.
    final int _inputSize = ivrIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // An empty array gives _argCount 1, which matches the single server_index placeholder. Three
    // ids give 4.
    final int _argCount = 1 + _inputSize;
    // The acquire size must equal the number of placeholders. Otherwise the bind indexes below
    // would go past the statement's argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    _argIndex = 2;
    // A null element binds NULL, which uses up a slot but can never match a row. A repeated id
    // does not repeat rows, because IN matches each stored row at most once however many times its
    // id appears.
    for (String _item : ivrIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
      final int _cursorIndexOfIvrOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_old_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "country_iso");
      final int _cursorIndexOfRealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "real_number");
      final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "business_type");
      final int _cursorIndexOfShadowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shadow_number");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
      final int _cursorIndexOfContactAdditionalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_additional_numbers");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
      // The results follow the order of the cursor, not the order of ivrIds. Ids that have no row
      // are simply left out, so the list can be shorter than the array.
      final List<IvrEntry> _result = new ArrayList<IvrEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // This is named _item_1 because _item is already used as the loop variable over ivrIds in
        // this scope.
        final IvrEntry _item_1;
        final String _tmpIvr_id;
        if (_cursor.isNull(_cursorIndexOfIvrId)) {
          _tmpIvr_id = null;
        } else {
          _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
        }
        final String _tmpIvr_old_id;
        if (_cursor.isNull(_cursorIndexOfIvrOldId)) {
          _tmpIvr_old_id = null;
        } else {
          _tmpIvr_old_id = _cursor.getString(_cursorIndexOfIvrOldId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpKeywords;
        if (_cursor.isNull(_cursorIndexOfKeywords)) {
          _tmpKeywords = null;
        } else {
          _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        }
        final String _tmpLogo_url;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogo_url = null;
        } else {
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final String _tmpCountry_iso;
        if (_cursor.isNull(_cursorIndexOfCountryIso)) {
          _tmpCountry_iso = null;
        } else {
          _tmpCountry_iso = _cursor.getString(_cursorIndexOfCountryIso);
        }
        final String _tmpReal_number;
        if (_cursor.isNull(_cursorIndexOfRealNumber)) {
          _tmpReal_number = null;
        } else {
          _tmpReal_number = _cursor.getString(_cursorIndexOfRealNumber);
        }
        final String _tmpBusiness_type;
        if (_cursor.isNull(_cursorIndexOfBusinessType)) {
          _tmpBusiness_type = null;
        } else {
          _tmpBusiness_type = _cursor.getString(_cursorIndexOfBusinessType);
        }
        final String _tmpShadow_number;
        if (_cursor.isNull(_cursorIndexOfShadowNumber)) {
          _tmpShadow_number = null;
        } else {
          _tmpShadow_number = _cursor.getString(_cursorIndexOfShadowNumber);
        }
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        final String _tmpCategory_weight;
        if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
          _tmpCategory_weight = null;
        } else {
          _tmpCategory_weight = _cursor.getString(_cursorIndexOfCategoryWeight);
        }
        final String _tmpContact_additional_numbers;
        if (_cursor.isNull(_cursorIndexOfContactAdditionalNumbers)) {
          _tmpContact_additional_numbers = null;
        } else {
          _tmpContact_additional_numbers = _cursor.getString(_cursorIndexOfContactAdditionalNumbers);
        }
        final String _tmpBase_url;
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _tmpBase_url = null;
        } else {
          _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        final int _tmpServer_index;
        _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
        _item_1 = new IvrEntry(_tmpIvr_id,_tmpIvr_old_id,_tmpName,_tmpKeywords,_tmpLogo_url,_tmpCategory,_tmpCategories,_tmpCountry_iso,_tmpReal_number,_tmpBusiness_type,_tmpShadow_number,_tmpWeight,_tmpCategory_weight,_tmpContact_additional_numbers,_tmpBase_url,_tmpServer_index);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * realNumber is used as a LIKE pattern, so the caller supplies any % or _ wildcards. Without
   * them the match works like equality, except that ASCII letters compare case-insensitively.
   */
  @Override
  public List<IvrEntry> getIvrList(final int serverIndex, final String realNumber) {
    // server_index is matched with = and real_number with LIKE. For example, the pattern "%123"
    // returns, for this server index only, every row whose real_number ends in 123.
    final String _sql = "SELECT * FROM ivr WHERE server_index = ? AND real_number like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    _argIndex = 2;
    // A null pattern makes LIKE yield NULL for every row, so the result is an empty list.
    if (realNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, realNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
      final int _cursorIndexOfIvrOldId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_old_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfCountryIso = CursorUtil.getColumnIndexOrThrow(_cursor, "country_iso");
      final int _cursorIndexOfRealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "real_number");
      final int _cursorIndexOfBusinessType = CursorUtil.getColumnIndexOrThrow(_cursor, "business_type");
      final int _cursorIndexOfShadowNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shadow_number");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfCategoryWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "category_weight");
      final int _cursorIndexOfContactAdditionalNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_additional_numbers");
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
      // A LIKE pattern can match many rows, so all of them are returned, unlike getIvr, which
      // keeps only the first.
      final List<IvrEntry> _result = new ArrayList<IvrEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IvrEntry _item;
        final String _tmpIvr_id;
        if (_cursor.isNull(_cursorIndexOfIvrId)) {
          _tmpIvr_id = null;
        } else {
          _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
        }
        final String _tmpIvr_old_id;
        if (_cursor.isNull(_cursorIndexOfIvrOldId)) {
          _tmpIvr_old_id = null;
        } else {
          _tmpIvr_old_id = _cursor.getString(_cursorIndexOfIvrOldId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpKeywords;
        if (_cursor.isNull(_cursorIndexOfKeywords)) {
          _tmpKeywords = null;
        } else {
          _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
        }
        final String _tmpLogo_url;
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogo_url = null;
        } else {
          _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpCategories;
        if (_cursor.isNull(_cursorIndexOfCategories)) {
          _tmpCategories = null;
        } else {
          _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
        }
        final String _tmpCountry_iso;
        if (_cursor.isNull(_cursorIndexOfCountryIso)) {
          _tmpCountry_iso = null;
        } else {
          _tmpCountry_iso = _cursor.getString(_cursorIndexOfCountryIso);
        }
        // The real_number stored in the row is returned, not the pattern it matched. Callers
        // comparing numbers must use the value in the entry.
        final String _tmpReal_number;
        if (_cursor.isNull(_cursorIndexOfRealNumber)) {
          _tmpReal_number = null;
        } else {
          _tmpReal_number = _cursor.getString(_cursorIndexOfRealNumber);
        }
        final String _tmpBusiness_type;
        if (_cursor.isNull(_cursorIndexOfBusinessType)) {
          _tmpBusiness_type = null;
        } else {
          _tmpBusiness_type = _cursor.getString(_cursorIndexOfBusinessType);
        }
        final String _tmpShadow_number;
        if (_cursor.isNull(_cursorIndexOfShadowNumber)) {
          _tmpShadow_number = null;
        } else {
          _tmpShadow_number = _cursor.getString(_cursorIndexOfShadowNumber);
        }
        final String _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
        }
        final String _tmpCategory_weight;
        if (_cursor.isNull(_cursorIndexOfCategoryWeight)) {
          _tmpCategory_weight = null;
        } else {
          _tmpCategory_weight = _cursor.getString(_cursorIndexOfCategoryWeight);
        }
        final String _tmpContact_additional_numbers;
        if (_cursor.isNull(_cursorIndexOfContactAdditionalNumbers)) {
          _tmpContact_additional_numbers = null;
        } else {
          _tmpContact_additional_numbers = _cursor.getString(_cursorIndexOfContactAdditionalNumbers);
        }
        final String _tmpBase_url;
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _tmpBase_url = null;
        } else {
          _tmpBase_url = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        final int _tmpServer_index;
        _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
        _item = new IvrEntry(_tmpIvr_id,_tmpIvr_old_id,_tmpName,_tmpKeywords,_tmpLogo_url,_tmpCategory,_tmpCategories,_tmpCountry_iso,_tmpReal_number,_tmpBusiness_type,_tmpShadow_number,_tmpWeight,_tmpCategory_weight,_tmpContact_additional_numbers,_tmpBase_url,_tmpServer_index);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is handed back to the pool as soon as this single read is done. The flow
      // methods keep theirs until finalize.
      _statement.release();
    }
  }

  /**
   * The entity has no type converters, because every column is either text or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns a shared immutable list, so any caller that tries to add to it
    // gets an UnsupportedOperationException.
    return Collections.emptyList();
  }
}
