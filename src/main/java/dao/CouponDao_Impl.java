/*
 * Reads and writes coupon rows for the coupons table, each picked by a server index and, for
 * single rows, a coupon id. Writes are suspending calls run through CoroutinesRoom.execute. They
 * use one of three things: the insertion adapter, a shared compiled statement that is acquired and
 * then released in finally, or SQL built on each call for the IN list. The two observe methods
 * return Flows that run their query again whenever coupons changes, mapping each row column by
 * column into the 18-argument CouponEntry constructor. The insert column list, the bind indices
 * and the constructor argument order must stay aligned.
 */
package dao;

import android.database.Cursor;

import com.renmera.phoneivr.db.room.entry.CouponEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.Unit;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import ivr.dao.CouponDao;

/**
 * Room-style DAO over the coupons table. Each write runs inside a transaction that is ended in
 * finally, so a failed statement leaves no partial change.
 */
public final class CouponDao_Impl implements CouponDao {
  /**
   * The database that every query, transaction and shared statement here belongs to. It is passed
   * in once and used by all methods.
   */
  private final RoomDatabase __db;

  /**
   * Uses the SQL from createQuery and calls bind once for each entity in the list given to insert.
   */
  private final EntityInsertionAdapter<CouponEntry> __insertAdapterOfCouponEntry;

  /**
   * Holds one compiled statement that is reused across updateCodes calls. Each call acquires it,
   * binds all five arguments and releases it after the transaction ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCodes;

  private final SharedSQLiteStatement __preparedStmtOfMarkSpecial;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerIndex;

  /**
   * Only sets up the adapter and the three statement holders; no statement is executed here.
   */
  public CouponDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCouponEntry = new EntityInsertionAdapter<CouponEntry>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row with the same key is overwritten, not rejected. The 18
        // placeholders match the column list in order, and the binding below relies on that order.
        return "INSERT OR REPLACE INTO `coupons` (`coupon_id`,`image_url`,`end_date`,`ivr_id`,`discount`,`category_id`,`description_short`,`name`,`slides`,`description_url`,`privacy_policy_url`,`weight`,`is_special`,`my_code`,`barcode`,`qr_code`,`iso`,`server_index`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Indices 1 to 18 follow the column list in createQuery: for example, index 3 is end_date,
      // 13 is is_special and 18 is server_index.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final CouponEntry entity) {
        // Nullable text columns are bound as SQL NULL when the value is null; end_date, weight,
        // is_special and server_index are always bound as numbers.
        if (entity.getCoupon_id() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCoupon_id());
        }
        if (entity.getImage_url() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImage_url());
        }
        statement.bindLong(3, entity.getEnd_date());
        if (entity.getIvr_id() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getIvr_id());
        }
        if (entity.getDiscount() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDiscount());
        }
        if (entity.getCategory_id() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCategory_id());
        }
        if (entity.getDescription_short() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDescription_short());
        }
        if (entity.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getName());
        }
        if (entity.getSlides() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getSlides());
        }
        if (entity.getDescription_url() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDescription_url());
        }
        if (entity.getPrivacy_policy_url() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPrivacy_policy_url());
        }
        statement.bindLong(12, entity.getWeight());
        // is_special is bound here as a number. markSpecial writes the text '1' instead, and
        // getInt reads both forms back as 1.
        statement.bindLong(13, entity.is_special());
        if (entity.getMy_code() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getMy_code());
        }
        if (entity.getBarcode() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getBarcode());
        }
        if (entity.getQr_code() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getQr_code());
        }
        if (entity.getIso() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getIso());
        }
        // server_index is the last placeholder. It is the column every other method in this class
        // filters on.
        statement.bindLong(18, entity.getServer_index());
      }
    };
    this.__preparedStmtOfUpdateCodes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are in the order my_code, qr_code, barcode, not the parameter order of
        // updateCodes; the binding in updateCodes follows this statement.
        final String _query = "UPDATE coupons SET my_code = ?, qr_code = ?, barcode = ? WHERE server_index = ? AND coupon_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSpecial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets is_special to the text '1'; observeCoupons reads it back with getInt.
        final String _query = "UPDATE coupons SET is_special = '1' WHERE server_index = ? AND coupon_id = ?";
        return _query;
      }
    };
    // Filters on server_index alone, so every coupon of that server index is removed.
    this.__preparedStmtOfDeleteByServerIndex = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM coupons WHERE server_index = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: no converter classes are needed, since every column is bound as a
   * String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertCoupons(final List<CouponEntry> coupons,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    // The true flag runs this inside a transaction; the whole list is written as one unit, so a
    // failing row rolls back all of them.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // All entities are written with the one statement, in list order. Because of INSERT OR
          // REPLACE, when two entries in the list share a key, the later one remains. An empty
          // list writes nothing and still commits.
          __insertAdapterOfCouponEntry.insert(coupons);
          // Success is marked only after every row is written. If insert throws, this step is
          // skipped and endTransaction rolls the whole batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<CouponEntry>> observeCoupons(final int serverIndex) {
    final String _sql = "SELECT * FROM coupons WHERE server_index = ?";
    // The query is built once when the Flow is created and reused on every emission; the 1 is the
    // number of bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int serverIndex is widened to a long for binding. Since it is bound here rather than
    // inside call, every rerun of the query uses the same value.
    _statement.bindLong(_argIndex, serverIndex);
    // The table-name array makes the query run again after any write to coupons.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"coupons"}, new Callable<List<CouponEntry>>() {
      @Override
      public List<CouponEntry> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than once per row. A
          // missing column throws at this point instead of filling a field from the wrong column.
          final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_id");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfDescriptionShort = CursorUtil.getColumnIndexOrThrow(_cursor, "description_short");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSlides = CursorUtil.getColumnIndexOrThrow(_cursor, "slides");
          final int _cursorIndexOfDescriptionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "description_url");
          final int _cursorIndexOfPrivacyPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_url");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfIsSpecial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_special");
          final int _cursorIndexOfMyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "my_code");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qr_code");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
          // Sized from the row count; an empty result gives an empty list, never null.
          final List<CouponEntry> _result = new ArrayList<CouponEntry>(_cursor.getCount());
          // Each row becomes a new CouponEntry. Text columns keep SQL NULL as null; numeric
          // columns have no such check.
          while (_cursor.moveToNext()) {
            final CouponEntry _item;
            final String _tmpCoupon_id;
            if (_cursor.isNull(_cursorIndexOfCouponId)) {
              _tmpCoupon_id = null;
            } else {
              _tmpCoupon_id = _cursor.getString(_cursorIndexOfCouponId);
            }
            final String _tmpImage_url;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImage_url = null;
            } else {
              _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final long _tmpEnd_date;
            // A NULL end_date reads as 0, and weight, is_special and server_index do the same,
            // since they have no null check.
            _tmpEnd_date = _cursor.getLong(_cursorIndexOfEndDate);
            final String _tmpIvr_id;
            if (_cursor.isNull(_cursorIndexOfIvrId)) {
              _tmpIvr_id = null;
            } else {
              _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
            }
            final String _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpDescription_short;
            if (_cursor.isNull(_cursorIndexOfDescriptionShort)) {
              _tmpDescription_short = null;
            } else {
              _tmpDescription_short = _cursor.getString(_cursorIndexOfDescriptionShort);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSlides;
            if (_cursor.isNull(_cursorIndexOfSlides)) {
              _tmpSlides = null;
            } else {
              _tmpSlides = _cursor.getString(_cursorIndexOfSlides);
            }
            final String _tmpDescription_url;
            if (_cursor.isNull(_cursorIndexOfDescriptionUrl)) {
              _tmpDescription_url = null;
            } else {
              _tmpDescription_url = _cursor.getString(_cursorIndexOfDescriptionUrl);
            }
            final String _tmpPrivacy_policy_url;
            if (_cursor.isNull(_cursorIndexOfPrivacyPolicyUrl)) {
              _tmpPrivacy_policy_url = null;
            } else {
              _tmpPrivacy_policy_url = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
            }
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final int _tmpIs_special;
            _tmpIs_special = _cursor.getInt(_cursorIndexOfIsSpecial);
            final String _tmpMy_code;
            if (_cursor.isNull(_cursorIndexOfMyCode)) {
              _tmpMy_code = null;
            } else {
              _tmpMy_code = _cursor.getString(_cursorIndexOfMyCode);
            }
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            final String _tmpQr_code;
            if (_cursor.isNull(_cursorIndexOfQrCode)) {
              _tmpQr_code = null;
            } else {
              _tmpQr_code = _cursor.getString(_cursorIndexOfQrCode);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final int _tmpServer_index;
            _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
            // The arguments follow the same column order as the insert. Swapping two String
            // arguments would still compile but would mix up fields.
            _item = new CouponEntry(_tmpCoupon_id,_tmpImage_url,_tmpEnd_date,_tmpIvr_id,_tmpDiscount,_tmpCategory_id,_tmpDescription_short,_tmpName,_tmpSlides,_tmpDescription_url,_tmpPrivacy_policy_url,_tmpWeight,_tmpIs_special,_tmpMy_code,_tmpBarcode,_tmpQr_code,_tmpIso,_tmpServer_index);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a row read throws.
          _cursor.close();
        }
      }

      // Releases the shared statement when the callable is garbage-collected, not when the Flow is
      // cancelled.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteCouponsByIds(final int serverIndex, final List<String> couponIds,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    // Unlike the other writes, this takes no shared statement: a new one is compiled inside call
    // each time.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The SQL is built per call because the IN list needs one placeholder per id. For example,
        // 3 ids give "coupon_id in (?,?,?)", and serverIndex takes argument 1 while the ids take 2
        // to 4.
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM coupons WHERE server_index = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND coupon_id in (");
        // couponIds must not be null, because size() is called on it without a check.
        final int _inputSize = couponIds.size();
        // An empty couponIds list yields "in ()"; SQLite accepts this and it matches no rows.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on every call and never cached, because its text depends on the list size. For
        // example, a call with 2 ids and a call with 5 ids compile two different statements.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverIndex);
        _argIndex = 2;
        for (String _item : couponIds) {
          // A null id binds NULL, and NULL never equals a value under IN, so that entry removes
          // nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // All binding is done before the transaction begins, so the transaction covers only the
        // single delete.
        __db.beginTransaction();
        try {
          // Rows of the same server index whose id is not in the list are kept. An id repeated in
          // the list is harmless, since IN matches each row once.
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
  public Object deleteByServerIndex(final int serverIndex,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Borrows the shared prepared statement; it must be handed back with h in finally so that
        // later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByServerIndex.acquire();
        int _argIndex = 1;
        // Removes every coupon of that server index. If there are none, zero rows change and no
        // error is raised.
        _stmt.bindLong(_argIndex, serverIndex);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, whether it committed or
          // rolled back.
          __preparedStmtOfDeleteByServerIndex.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateCodes(final int serverIndex, final String couponId, final String myCode,
      final String barcode, final String qrCode, final kotlin.coroutines.Continuation<? super Unit> $completion) {
    // Updates only the three code columns of one coupon; if no row matches, nothing is changed and
    // no error is raised.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // All five arguments are bound again on every call, so values from an earlier use of the
        // shared statement are overwritten.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCodes.acquire();
        int _argIndex = 1;
        // A null code value is stored as SQL NULL, so passing null clears that code column rather
        // than leaving the old value.
        if (myCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, myCode);
        }
        _argIndex = 2;
        if (qrCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, qrCode);
        }
        _argIndex = 3;
        if (barcode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, barcode);
        }
        _argIndex = 4;
        // serverIndex takes argument 4 and couponId takes argument 5, following the WHERE clause.
        _stmt.bindLong(_argIndex, serverIndex);
        _argIndex = 5;
        // A null couponId binds NULL, which matches no row under "=", so the update changes
        // nothing.
        if (couponId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, couponId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The shared statement goes back to its holder after the transaction ends, so the next
          // updateCodes call can reuse it.
          __preparedStmtOfUpdateCodes.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Emits the one coupon matching both keys, or null when there is none, and emits again after any
   * write to coupons. For example, if the coupon is deleted after the first emission, the next
   * emission is null.
   */
  @Override
  public Flow<CouponEntry> observeCoupon(final int serverIndex,
      final String couponId) {
    final String _sql = "SELECT * FROM coupons WHERE server_index = ? AND coupon_id = ?";
    // The 2 is the number of bound arguments. Both keys are bound once here, so every rerun looks
    // up the same coupon.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverIndex);
    _argIndex = 2;
    // A null couponId binds NULL, and "coupon_id = NULL" is never true, so the Flow then emits
    // only null.
    if (couponId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, couponId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"coupons"}, new Callable<CouponEntry>() {
      @Override
      public CouponEntry call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Uses the same name lookups as observeCoupons, so a column change has to be made in
          // both mappings.
          final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "coupon_id");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfIvrId = CursorUtil.getColumnIndexOrThrow(_cursor, "ivr_id");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfDescriptionShort = CursorUtil.getColumnIndexOrThrow(_cursor, "description_short");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSlides = CursorUtil.getColumnIndexOrThrow(_cursor, "slides");
          final int _cursorIndexOfDescriptionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "description_url");
          final int _cursorIndexOfPrivacyPolicyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_policy_url");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfIsSpecial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_special");
          final int _cursorIndexOfMyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "my_code");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "qr_code");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfServerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "server_index");
          final CouponEntry _result;
          // Only the first row is read; the id and server index are expected to pick at most one
          // row.
          if (_cursor.moveToFirst()) {
            final String _tmpCoupon_id;
            if (_cursor.isNull(_cursorIndexOfCouponId)) {
              _tmpCoupon_id = null;
            } else {
              _tmpCoupon_id = _cursor.getString(_cursorIndexOfCouponId);
            }
            final String _tmpImage_url;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImage_url = null;
            } else {
              _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final long _tmpEnd_date;
            _tmpEnd_date = _cursor.getLong(_cursorIndexOfEndDate);
            final String _tmpIvr_id;
            if (_cursor.isNull(_cursorIndexOfIvrId)) {
              _tmpIvr_id = null;
            } else {
              _tmpIvr_id = _cursor.getString(_cursorIndexOfIvrId);
            }
            final String _tmpDiscount;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmpDiscount = null;
            } else {
              _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpDescription_short;
            if (_cursor.isNull(_cursorIndexOfDescriptionShort)) {
              _tmpDescription_short = null;
            } else {
              _tmpDescription_short = _cursor.getString(_cursorIndexOfDescriptionShort);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSlides;
            if (_cursor.isNull(_cursorIndexOfSlides)) {
              _tmpSlides = null;
            } else {
              _tmpSlides = _cursor.getString(_cursorIndexOfSlides);
            }
            final String _tmpDescription_url;
            if (_cursor.isNull(_cursorIndexOfDescriptionUrl)) {
              _tmpDescription_url = null;
            } else {
              _tmpDescription_url = _cursor.getString(_cursorIndexOfDescriptionUrl);
            }
            final String _tmpPrivacy_policy_url;
            if (_cursor.isNull(_cursorIndexOfPrivacyPolicyUrl)) {
              _tmpPrivacy_policy_url = null;
            } else {
              _tmpPrivacy_policy_url = _cursor.getString(_cursorIndexOfPrivacyPolicyUrl);
            }
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final int _tmpIs_special;
            _tmpIs_special = _cursor.getInt(_cursorIndexOfIsSpecial);
            final String _tmpMy_code;
            if (_cursor.isNull(_cursorIndexOfMyCode)) {
              _tmpMy_code = null;
            } else {
              _tmpMy_code = _cursor.getString(_cursorIndexOfMyCode);
            }
            final String _tmpBarcode;
            if (_cursor.isNull(_cursorIndexOfBarcode)) {
              _tmpBarcode = null;
            } else {
              _tmpBarcode = _cursor.getString(_cursorIndexOfBarcode);
            }
            final String _tmpQr_code;
            if (_cursor.isNull(_cursorIndexOfQrCode)) {
              _tmpQr_code = null;
            } else {
              _tmpQr_code = _cursor.getString(_cursorIndexOfQrCode);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final int _tmpServer_index;
            _tmpServer_index = _cursor.getInt(_cursorIndexOfServerIndex);
            // Built with the same argument order as in observeCoupons.
            _result = new CouponEntry(_tmpCoupon_id,_tmpImage_url,_tmpEnd_date,_tmpIvr_id,_tmpDiscount,_tmpCategory_id,_tmpDescription_short,_tmpName,_tmpSlides,_tmpDescription_url,_tmpPrivacy_policy_url,_tmpWeight,_tmpIs_special,_tmpMy_code,_tmpBarcode,_tmpQr_code,_tmpIso,_tmpServer_index);
          } else {
            // When no row matches, the result is null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query is released only when the callable is finalized, the same way as in
        // observeCoupons.
        _statement.release();
      }
    });
  }

  @Override
  public Object markSpecial(final int serverIndex, final String couponId,
      final kotlin.coroutines.Continuation<? super Unit> $completion) {
    // Sets the special flag on one coupon; it is idempotent, so calling it again leaves the row
    // the same.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Binds the server index and then the coupon id, matching the two placeholders in the
        // WHERE clause. The value '1' is fixed in the SQL, so nothing else is bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSpecial.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, serverIndex);
        _argIndex = 2;
        // A null couponId binds NULL, which matches no row under =, so nothing is marked.
        if (couponId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, couponId);
        }
        __db.beginTransaction();
        try {
          // A coupon that is already special is written with the same value again. Rows of other
          // server indexes are never touched.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkSpecial.release(_stmt);
        }
      }
    }, $completion);
  }
}
