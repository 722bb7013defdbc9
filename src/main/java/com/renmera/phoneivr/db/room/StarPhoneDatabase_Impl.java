/*
 * Provides the Room-backed SQLite database of thirteen tables behind StarPhoneDatabase. It hands
 * out one lazily built DAO per accessor and defines how the file is created, checked, tracked and
 * wiped. When the database opens, RoomOpenHelper drives the delegate built in createOpenHelper:
 * createAllTables and onCreate for a new file, onValidateSchema to compare on-disk tables with the
 * column lists spelled out there, then onOpen to record the connection and start invalidation
 * tracking. The same thirteen table names appear in the create, drop, validate, tracker and clear
 * steps, and these lists have to stay in step with each other. All DAO accessors cache into
 * volatile fields and share one lock, the database object itself.
 */
package com.renmera.phoneivr.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ivr.dao.CouponDao;
import dao.CouponDao_Impl;
import dao.HistoryDao;
import dao.HistoryDao_Impl;
import ivr.dao.HomeDataDao;
import dao.HomeDataDao_Impl;
import ivr.dao.IvrCategoryDao;
import dao.IvrCategoryDao_Impl;
import ivr.dao.IvrCountryDao;
import dao.IvrCountryDao_Impl;
import ivr.dao.IvrDao;
import dao.IvrDao_Impl;
import ivr.dao.IvrDetailsDao;
import dao.IvrDetailsDao_Impl;
import dao.IvrLanguageDao;
import dao.IvrLanguageDao_Impl;
import ivr.dao.IvrSourceDao;
import dao.IvrSourceDao_Impl;
import ivr.dao.NotificationIdDao;
import dao.NotificationIdDao_Impl;
import ivr.dao.RegistrationFieldsDao;
import dao.RegistrationFieldsDao_Impl;
import ivr.dao.SelectedIvrDao;
import dao.SelectedIvrDao_Impl;
import dao.StatisticsDao;
import dao.StatisticsDao_Impl;

/**
 * Supplies the members Room needs from StarPhoneDatabase: one accessor per DAO, the open helper
 * with its schema delegate, the invalidation tracker, table wiping, and the converter and
 * auto-migration lists. createOpenHelper reads its DatabaseConfiguration argument for the context,
 * file name and helper factory.
 */
public final class StarPhoneDatabase_Impl extends StarPhoneDatabase {
    /**
     * Cached CouponDao. It is volatile so that a thread reading it as non-null outside the lock
     * also sees the CouponDao_Impl that couponDao() fully built under the lock.
     */
    private volatile CouponDao _couponDao;

    /**
     * Cached HomeDataDao, set at most once by homeDataDao() while holding the lock on this.
     */
    private volatile HomeDataDao _homeDataDao;

    /**
     * Cached IvrCategoryDao, filled on the first ivrCategoryDao() call and returned unchanged
     * afterwards.
     */
    private volatile IvrCategoryDao _ivrCategoryDao;

    /**
     * Cached IvrCountryDao, written only inside ivrCountryDao() under the shared lock.
     */
    private volatile IvrCountryDao _ivrCountryDao;

    /**
     * Cached IvrDetailsDao. It stays null until ivrDetailsDao() is first called.
     */
    private volatile IvrDetailsDao _ivrDetailsDao;

    /**
     * Cached HistoryDao, set lazily by historyDao().
     */
    private volatile HistoryDao _historyDao;

    /**
     * Cached IvrLanguageDao, set lazily by ivrLanguageDao().
     */
    private volatile IvrLanguageDao _ivrLanguageDao;

    /**
     * Cached IvrDao, set lazily by ivrDao().
     */
    private volatile IvrDao _ivrDao;

    /**
     * Cached RegistrationFieldsDao behind ivrRegistrationFieldsDao(). The field name follows the
     * accessor, not the interface.
     */
    private volatile RegistrationFieldsDao _ivrRegistrationFieldsDao;

    /**
     * Cached SelectedIvrDao behind ivrSelectedDao(). The field name follows the accessor, not the
     * interface.
     */
    private volatile SelectedIvrDao _ivrSelectedDao;

    /**
     * Cached IvrSourceDao, set lazily by ivrSourceDao().
     */
    private volatile IvrSourceDao _ivrSourceDao;

    /**
     * Cached NotificationIdDao, set lazily by notificationIdDao().
     */
    private volatile NotificationIdDao _notificationIdDao;

    /**
     * Returns the same CouponDao on every call through double-checked locking. The volatile field
     * makes the fast path safe, and the lock makes sure only one instance is built.
     */
    @Override
    public CouponDao couponDao() {
        // The unlocked check lets every call after the first return without taking the lock.
        if (_couponDao != null) {
            return _couponDao;
        } else {
            // Two threads that both read null can get this far. The lock on this lets only one of
            // them build the DAO.
            synchronized(this) {
                // The second check under the lock stops a thread that waited here from replacing
                // the instance the first thread already stored.
                if(_couponDao == null) {
                    // Built with this database as its constructor argument. This runs at most once
                    // per database instance.
                    _couponDao = new CouponDao_Impl(this);
                }
                // Returns from inside the block, so the lock is released only after the field has
                // its final value.
                return _couponDao;
            }
        }
    }

    /**
     * Same double-checked scheme as couponDao(), backed by _homeDataDao. Every accessor locks on
     * this, so a first-time build of one DAO briefly blocks first-time calls to the others.
     */
    @Override
    public HomeDataDao homeDataDao() {
        if (_homeDataDao != null) {
            return _homeDataDao;
        } else {
            synchronized(this) {
                if(_homeDataDao == null) {
                    _homeDataDao = new HomeDataDao_Impl(this);
                }
                return _homeDataDao;
            }
        }
    }

    /**
     * Lazily builds IvrCategoryDao_Impl once and returns the cached instance afterwards.
     * Concurrent first calls serialize on this and all receive one object.
     */
    @Override
    public IvrCategoryDao ivrCategoryDao() {
        if (_ivrCategoryDao != null) {
            return _ivrCategoryDao;
        } else {
            synchronized(this) {
                if(_ivrCategoryDao == null) {
                    _ivrCategoryDao = new IvrCategoryDao_Impl(this);
                }
                return _ivrCategoryDao;
            }
        }
    }

    /**
     * Lazily builds and caches IvrCountryDao_Impl. A non-null field skips the lock entirely.
     */
    @Override
    public IvrCountryDao ivrCountryDao() {
        if (_ivrCountryDao != null) {
            return _ivrCountryDao;
        } else {
            synchronized(this) {
                if(_ivrCountryDao == null) {
                    _ivrCountryDao = new IvrCountryDao_Impl(this);
                }
                return _ivrCountryDao;
            }
        }
    }

    /**
     * Returns the single IvrDetailsDao for this database, building it under the lock on the first
     * call only.
     */
    @Override
    public IvrDetailsDao ivrDetailsDao() {
        if (_ivrDetailsDao != null) {
            return _ivrDetailsDao;
        } else {
            synchronized(this) {
                if(_ivrDetailsDao == null) {
                    _ivrDetailsDao = new IvrDetailsDao_Impl(this);
                }
                return _ivrDetailsDao;
            }
        }
    }

    /**
     * Returns the single HistoryDao, created on first use with the same check, lock and re-check
     * sequence.
     */
    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new HistoryDao_Impl(this);
                }
                return _historyDao;
            }
        }
    }

    /**
     * Returns the single IvrLanguageDao, created on first use. Later calls read the volatile field
     * without locking.
     */
    @Override
    public IvrLanguageDao ivrLanguageDao() {
        if (_ivrLanguageDao != null) {
            return _ivrLanguageDao;
        } else {
            synchronized(this) {
                if(_ivrLanguageDao == null) {
                    _ivrLanguageDao = new IvrLanguageDao_Impl(this);
                }
                return _ivrLanguageDao;
            }
        }
    }

    /**
     * Returns the single IvrDao, created on first use under the shared lock.
     */
    @Override
    public IvrDao ivrDao() {
        if (_ivrDao != null) {
            return _ivrDao;
        } else {
            synchronized(this) {
                if(_ivrDao == null) {
                    _ivrDao = new IvrDao_Impl(this);
                }
                return _ivrDao;
            }
        }
    }

    /**
     * Returns a RegistrationFieldsDao_Impl cached in _ivrRegistrationFieldsDao. Apart from that
     * field, the pattern matches the other accessors.
     */
    @Override
    public RegistrationFieldsDao ivrRegistrationFieldsDao() {
        if (_ivrRegistrationFieldsDao != null) {
            return _ivrRegistrationFieldsDao;
        } else {
            synchronized(this) {
                if(_ivrRegistrationFieldsDao == null) {
                    _ivrRegistrationFieldsDao = new RegistrationFieldsDao_Impl(this);
                }
                return _ivrRegistrationFieldsDao;
            }
        }
    }

    /**
     * Returns a SelectedIvrDao_Impl cached in _ivrSelectedDao, built once under the lock on this.
     */
    @Override
    public SelectedIvrDao ivrSelectedDao() {
        if (_ivrSelectedDao != null) {
            return _ivrSelectedDao;
        } else {
            synchronized(this) {
                if(_ivrSelectedDao == null) {
                    _ivrSelectedDao = new SelectedIvrDao_Impl(this);
                }
                return _ivrSelectedDao;
            }
        }
    }

    /**
     * Returns the single IvrSourceDao, created on first use.
     */
    @Override
    public IvrSourceDao ivrSourceDao() {
        if (_ivrSourceDao != null) {
            return _ivrSourceDao;
        } else {
            synchronized(this) {
                if(_ivrSourceDao == null) {
                    _ivrSourceDao = new IvrSourceDao_Impl(this);
                }
                return _ivrSourceDao;
            }
        }
    }

    /**
     * Returns the single NotificationIdDao, created on first use.
     */
    @Override
    public NotificationIdDao notificationIdDao() {
        if (_notificationIdDao != null) {
            return _notificationIdDao;
        } else {
            synchronized(this) {
                if(_notificationIdDao == null) {
                    _notificationIdDao = new NotificationIdDao_Impl(this);
                }
                return _notificationIdDao;
            }
        }
    }

    /**
     * Builds the SupportSQLiteOpenHelper that owns the database file. It wraps a RoomOpenHelper
     * whose anonymous delegate creates, drops and validates the schema. The two strings after the
     * delegate are the identity hash and legacy hash that RoomOpenHelper compares with what the
     * file stores.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The value 29 passed to the Delegate is the schema version RoomOpenHelper uses to decide
        // between creating the file and running migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(29) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Coupons are keyed by coupon_id. Every column is NOT NULL with a default: text
                // columns mostly default to '', while weight and server_index default to 1 and
                // my_code to the text '0'. These defaults must match the strings given for the
                // same columns in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `coupons` (`coupon_id` TEXT NOT NULL DEFAULT '', `image_url` TEXT NOT NULL DEFAULT '', `end_date` INTEGER NOT NULL DEFAULT 0, `ivr_id` TEXT NOT NULL DEFAULT '', `discount` TEXT NOT NULL DEFAULT '', `category_id` TEXT NOT NULL DEFAULT '', `description_short` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `slides` TEXT NOT NULL DEFAULT '', `description_url` TEXT NOT NULL DEFAULT '', `privacy_policy_url` TEXT NOT NULL DEFAULT '', `weight` INTEGER NOT NULL DEFAULT 1, `is_special` INTEGER NOT NULL DEFAULT 0, `my_code` TEXT NOT NULL DEFAULT '0', `barcode` TEXT NOT NULL DEFAULT '', `qr_code` TEXT NOT NULL DEFAULT '', `iso` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`coupon_id`))");
                // Holds one home_data row per country, because country is the primary key. The
                // list-like columns are stored as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `home_data` (`top_ivrs` TEXT NOT NULL DEFAULT '', `top_categories` TEXT NOT NULL DEFAULT '', `banners` TEXT NOT NULL DEFAULT '', `operator_banner` TEXT NOT NULL DEFAULT '', `country` TEXT NOT NULL DEFAULT '', `emergency_ivrs` TEXT NOT NULL DEFAULT '', `sme_business_ivrs` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`country`))");
                // Categories are keyed by category_id. parent_id is a plain TEXT column with no
                // foreign key, so nothing in the schema enforces that it names an existing
                // category.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`name` TEXT NOT NULL DEFAULT '', `category_id` TEXT NOT NULL DEFAULT '', `parent_id` TEXT NOT NULL DEFAULT '', `image_url` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`category_id`))");
                // Countries are keyed by name, so inserting the same name twice conflicts on the
                // primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`name` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`name`))");
                // ivr_details has one row per ivr_id. ivr_old_id is an ordinary column, not part
                // of the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ivr_details` (`ivr_id` TEXT NOT NULL DEFAULT '', `ivr_old_id` TEXT NOT NULL DEFAULT '', `about` TEXT NOT NULL DEFAULT '', `banners` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ivr_id`))");
                // history_ivr is keyed by history_date_long rather than ivr_id. The same ivr_id
                // can therefore appear many times, but two rows with the same history_date_long
                // value cannot both be stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_ivr` (`ivr_id` TEXT NOT NULL DEFAULT '', `history_date_text` TEXT NOT NULL DEFAULT '', `history_date_long` INTEGER NOT NULL DEFAULT 0, `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`history_date_long`))");
                // Languages are keyed by name, with the same layout as countries.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `languages` (`name` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`name`))");
                // The main ivr table is keyed by ivr_id. weight and category_weight are TEXT here,
                // unlike the INTEGER weight column in coupons.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ivr` (`ivr_id` TEXT NOT NULL DEFAULT '', `ivr_old_id` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `keywords` TEXT NOT NULL DEFAULT '', `logo_url` TEXT NOT NULL DEFAULT '', `category` TEXT NOT NULL DEFAULT '', `categories` TEXT NOT NULL DEFAULT '', `country_iso` TEXT NOT NULL DEFAULT '', `real_number` TEXT NOT NULL DEFAULT '', `business_type` TEXT NOT NULL DEFAULT '', `shadow_number` TEXT NOT NULL DEFAULT '', `weight` TEXT NOT NULL DEFAULT '', `category_weight` TEXT NOT NULL DEFAULT '', `contact_additional_numbers` TEXT NOT NULL DEFAULT '', `base_url` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ivr_id`))");
                // Registration fields are keyed by field_id alone. field_weight and
                // field_is_additional are stored as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ivr_registration_fields` (`field_id` TEXT NOT NULL DEFAULT '', `field_name` TEXT NOT NULL DEFAULT '', `field_input_type` TEXT NOT NULL DEFAULT '', `field_value` TEXT NOT NULL DEFAULT '', `field_weight` TEXT NOT NULL DEFAULT '', `field_is_additional` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`field_id`))");
                // selected_ivr stores only an ivr_id key and server_index, so each ivr_id can be
                // selected at most once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `selected_ivr` (`ivr_id` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ivr_id`))");
                // ivr_source is keyed by ivr_id, so only one source row, and therefore one
                // ivr_language_iso, is kept per ivr_id. json_source defaults to the text '0'.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ivr_source` (`ivr_id` TEXT NOT NULL DEFAULT '', `ivr_language_iso` TEXT NOT NULL DEFAULT '', `update_time` TEXT NOT NULL DEFAULT '', `json_source` TEXT NOT NULL DEFAULT '0', `json_extra` TEXT NOT NULL DEFAULT '', `source_version` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`ivr_id`))");
                // Statistics are keyed by statistic_id, with the payload kept as TEXT in
                // statistic_json.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `statistics` (`statistic_id` TEXT NOT NULL DEFAULT '', `statistic_json` TEXT NOT NULL DEFAULT '', `server_index` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`statistic_id`))");
                // uid is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. When a row is
                // inserted with a null uid, SQLite assigns one larger than any used before and
                // does not reuse values from deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_ids` (`notification_id_key` TEXT NOT NULL DEFAULT '', `uid` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // Creates Room's bookkeeping table, which stores the schema identity hash for the
                // next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id makes INSERT OR REPLACE overwrite a single row instead of adding
                // rows. The hash written here is the same string passed as the identity hash to
                // RoomOpenHelper, and the identity check on open compares against it.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19c0c83b99b4d33dff2114e5f86704d3')");
            }

            // Removes the thirteen entity tables, then tells callbacks about the destructive step.
            // room_master_table is not dropped here.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // No table declares a foreign key, so the drop order has no constraint effect. IF
                // EXISTS keeps the drop from failing when a table is already absent.
                _db.execSQL("DROP TABLE IF EXISTS `coupons`");
                _db.execSQL("DROP TABLE IF EXISTS `home_data`");
                _db.execSQL("DROP TABLE IF EXISTS `categories`");
                _db.execSQL("DROP TABLE IF EXISTS `countries`");
                _db.execSQL("DROP TABLE IF EXISTS `ivr_details`");
                _db.execSQL("DROP TABLE IF EXISTS `history_ivr`");
                _db.execSQL("DROP TABLE IF EXISTS `languages`");
                _db.execSQL("DROP TABLE IF EXISTS `ivr`");
                _db.execSQL("DROP TABLE IF EXISTS `ivr_registration_fields`");
                _db.execSQL("DROP TABLE IF EXISTS `selected_ivr`");
                _db.execSQL("DROP TABLE IF EXISTS `ivr_source`");
                _db.execSQL("DROP TABLE IF EXISTS `statistics`");
                _db.execSQL("DROP TABLE IF EXISTS `notification_ids`");
                // Callbacks run only after every table is gone. The null check covers a database
                // with no callbacks registered.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables have been created for a new file and passes the new database
            // to each registered callback in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time the file is opened, after creation or migration handling.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is stored before anything else so that the tracker setup and the
                // callbacks can reach the database through this object.
                mDatabase = _db;
                // Sets up invalidation tracking on this connection before the callbacks run, so
                // writes made by callbacks are already tracked.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Left empty: no step runs before migrations.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            // After migrations, this removes any FTS sync triggers present in the file through
            // Room's DBUtil helper.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks each entity table in turn by building the expected TableInfo and comparing it
            // with what TableInfo.read finds on disk. The first mismatch returns a failed result
            // naming that table, and tables after it are not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The initial capacity of 18 equals the number of coupons columns put below.
                final HashMap<String, TableInfo.Column> _columnsCoupons = new HashMap<String, TableInfo.Column>(18);
                // The Column arguments are name, SQL type, NOT NULL flag, primary-key position (1
                // marks the first key column and 0 means not in the key), default value as SQL
                // text, and where the definition came from. The default "''" is the quoted SQL
                // literal, exactly as written in the CREATE statement.
                _columnsCoupons.put("coupon_id", new TableInfo.Column("coupon_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("discount", new TableInfo.Column("discount", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("description_short", new TableInfo.Column("description_short", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("slides", new TableInfo.Column("slides", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("description_url", new TableInfo.Column("description_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("privacy_policy_url", new TableInfo.Column("privacy_policy_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("is_special", new TableInfo.Column("is_special", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // The default is the SQL text '0' with its quotes, matching DEFAULT '0' in
                // createAllTables. A bare "0" here would describe a different default.
                _columnsCoupons.put("my_code", new TableInfo.Column("my_code", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("barcode", new TableInfo.Column("barcode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("qr_code", new TableInfo.Column("qr_code", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("iso", new TableInfo.Column("iso", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCoupons.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                // Empty sets: the coupons table is expected to have no foreign keys and no
                // indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoupons = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCoupons = new HashSet<TableInfo.Index>(0);
                // Pairs the table name with the expected columns, keys and indices so the whole
                // table definition is compared in one equals call.
                final TableInfo _infoCoupons = new TableInfo("coupons", _columnsCoupons, _foreignKeysCoupons, _indicesCoupons);
                // Reads the current definition of coupons from the opened database.
                final TableInfo _existingCoupons = TableInfo.read(_db, "coupons");
                // Any difference in columns, types, nullability, key positions or defaults fails
                // validation here.
                if (! _infoCoupons.equals(_existingCoupons)) {
                    // The failure message names the table and its entity class, then prints the
                    // expected and found definitions so the two can be diffed.
                    return new RoomOpenHelper.ValidationResult(false, "coupons(com.renmera.phoneivr.db.room.entry.CouponEntry).\n"
                            + " Expected:\n" + _infoCoupons + "\n"
                            + " Found:\n" + _existingCoupons);
                }
                // home_data has 8 expected columns. country carries primary-key position 1,
                // matching PRIMARY KEY(`country`).
                final HashMap<String, TableInfo.Column> _columnsHomeData = new HashMap<String, TableInfo.Column>(8);
                _columnsHomeData.put("top_ivrs", new TableInfo.Column("top_ivrs", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("top_categories", new TableInfo.Column("top_categories", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("banners", new TableInfo.Column("banners", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("operator_banner", new TableInfo.Column("operator_banner", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("country", new TableInfo.Column("country", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("emergency_ivrs", new TableInfo.Column("emergency_ivrs", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("sme_business_ivrs", new TableInfo.Column("sme_business_ivrs", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHomeData.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHomeData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHomeData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHomeData = new TableInfo("home_data", _columnsHomeData, _foreignKeysHomeData, _indicesHomeData);
                final TableInfo _existingHomeData = TableInfo.read(_db, "home_data");
                if (! _infoHomeData.equals(_existingHomeData)) {
                    return new RoomOpenHelper.ValidationResult(false, "home_data(com.renmera.phoneivr.db.room.entry.HomeDataEntry).\n"
                            + " Expected:\n" + _infoHomeData + "\n"
                            + " Found:\n" + _existingHomeData);
                }
                // Expected definition of categories: five columns with category_id as the single
                // key column.
                final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(5);
                _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCategories.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCategories.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCategories.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCategories.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
                final TableInfo _existingCategories = TableInfo.read(_db, "categories");
                if (! _infoCategories.equals(_existingCategories)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.renmera.phoneivr.db.room.entry.IvrCategoryEntry).\n"
                            + " Expected:\n" + _infoCategories + "\n"
                            + " Found:\n" + _existingCategories);
                }
                // Expected definition of countries: name as the key plus server_index.
                final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(2);
                _columnsCountries.put("name", new TableInfo.Column("name", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsCountries.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
                final TableInfo _existingCountries = TableInfo.read(_db, "countries");
                if (! _infoCountries.equals(_existingCountries)) {
                    return new RoomOpenHelper.ValidationResult(false, "countries(com.renmera.phoneivr.db.room.entry.IvrCountryEntry).\n"
                            + " Expected:\n" + _infoCountries + "\n"
                            + " Found:\n" + _existingCountries);
                }
                // Expected definition of ivr_details: five columns keyed by ivr_id.
                final HashMap<String, TableInfo.Column> _columnsIvrDetails = new HashMap<String, TableInfo.Column>(5);
                _columnsIvrDetails.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrDetails.put("ivr_old_id", new TableInfo.Column("ivr_old_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrDetails.put("about", new TableInfo.Column("about", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrDetails.put("banners", new TableInfo.Column("banners", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrDetails.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIvrDetails = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIvrDetails = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIvrDetails = new TableInfo("ivr_details", _columnsIvrDetails, _foreignKeysIvrDetails, _indicesIvrDetails);
                final TableInfo _existingIvrDetails = TableInfo.read(_db, "ivr_details");
                if (! _infoIvrDetails.equals(_existingIvrDetails)) {
                    return new RoomOpenHelper.ValidationResult(false, "ivr_details(com.renmera.phoneivr.db.room.entry.IvrDetailsEntry).\n"
                            + " Expected:\n" + _infoIvrDetails + "\n"
                            + " Found:\n" + _existingIvrDetails);
                }
                // Expected definition of history_ivr: four columns.
                final HashMap<String, TableInfo.Column> _columnsHistoryIvr = new HashMap<String, TableInfo.Column>(4);
                _columnsHistoryIvr.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryIvr.put("history_date_text", new TableInfo.Column("history_date_text", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // history_date_long is the only column with a nonzero key position here, so it
                // alone forms the primary key, with default 0.
                _columnsHistoryIvr.put("history_date_long", new TableInfo.Column("history_date_long", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryIvr.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryIvr = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryIvr = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryIvr = new TableInfo("history_ivr", _columnsHistoryIvr, _foreignKeysHistoryIvr, _indicesHistoryIvr);
                final TableInfo _existingHistoryIvr = TableInfo.read(_db, "history_ivr");
                if (! _infoHistoryIvr.equals(_existingHistoryIvr)) {
                    return new RoomOpenHelper.ValidationResult(false, "history_ivr(com.renmera.phoneivr.db.room.entry.IvrHistoryEntry).\n"
                            + " Expected:\n" + _infoHistoryIvr + "\n"
                            + " Found:\n" + _existingHistoryIvr);
                }
                // Expected definition of languages, the same shape as countries.
                final HashMap<String, TableInfo.Column> _columnsLanguages = new HashMap<String, TableInfo.Column>(2);
                _columnsLanguages.put("name", new TableInfo.Column("name", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsLanguages.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLanguages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLanguages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLanguages = new TableInfo("languages", _columnsLanguages, _foreignKeysLanguages, _indicesLanguages);
                final TableInfo _existingLanguages = TableInfo.read(_db, "languages");
                if (! _infoLanguages.equals(_existingLanguages)) {
                    return new RoomOpenHelper.ValidationResult(false, "languages(com.renmera.phoneivr.db.room.entry.IvrLanguageEntry).\n"
                            + " Expected:\n" + _infoLanguages + "\n"
                            + " Found:\n" + _existingLanguages);
                }
                // ivr has 16 expected columns, every one NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsIvr = new HashMap<String, TableInfo.Column>(16);
                _columnsIvr.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("ivr_old_id", new TableInfo.Column("ivr_old_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("logo_url", new TableInfo.Column("logo_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("category", new TableInfo.Column("category", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("categories", new TableInfo.Column("categories", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("country_iso", new TableInfo.Column("country_iso", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("real_number", new TableInfo.Column("real_number", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("business_type", new TableInfo.Column("business_type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("shadow_number", new TableInfo.Column("shadow_number", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // TEXT with default '' for ivr.weight. Each table is compared separately, so this
                // does not have to agree with coupons.weight, which is INTEGER with default 1.
                _columnsIvr.put("weight", new TableInfo.Column("weight", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("category_weight", new TableInfo.Column("category_weight", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("contact_additional_numbers", new TableInfo.Column("contact_additional_numbers", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("base_url", new TableInfo.Column("base_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvr.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIvr = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIvr = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIvr = new TableInfo("ivr", _columnsIvr, _foreignKeysIvr, _indicesIvr);
                final TableInfo _existingIvr = TableInfo.read(_db, "ivr");
                if (! _infoIvr.equals(_existingIvr)) {
                    return new RoomOpenHelper.ValidationResult(false, "ivr(com.renmera.phoneivr.db.room.entry.IvrEntry).\n"
                            + " Expected:\n" + _infoIvr + "\n"
                            + " Found:\n" + _existingIvr);
                }
                // Expected definition of ivr_registration_fields: seven columns keyed by field_id.
                final HashMap<String, TableInfo.Column> _columnsIvrRegistrationFields = new HashMap<String, TableInfo.Column>(7);
                _columnsIvrRegistrationFields.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("field_name", new TableInfo.Column("field_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("field_input_type", new TableInfo.Column("field_input_type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("field_value", new TableInfo.Column("field_value", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("field_weight", new TableInfo.Column("field_weight", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("field_is_additional", new TableInfo.Column("field_is_additional", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrRegistrationFields.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIvrRegistrationFields = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIvrRegistrationFields = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIvrRegistrationFields = new TableInfo("ivr_registration_fields", _columnsIvrRegistrationFields, _foreignKeysIvrRegistrationFields, _indicesIvrRegistrationFields);
                final TableInfo _existingIvrRegistrationFields = TableInfo.read(_db, "ivr_registration_fields");
                if (! _infoIvrRegistrationFields.equals(_existingIvrRegistrationFields)) {
                    return new RoomOpenHelper.ValidationResult(false, "ivr_registration_fields(com.renmera.phoneivr.db.room.entry.IvrRegistrationFieldsEntry).\n"
                            + " Expected:\n" + _infoIvrRegistrationFields + "\n"
                            + " Found:\n" + _existingIvrRegistrationFields);
                }
                // Expected definition of selected_ivr: ivr_id as the key plus server_index.
                final HashMap<String, TableInfo.Column> _columnsSelectedIvr = new HashMap<String, TableInfo.Column>(2);
                _columnsSelectedIvr.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsSelectedIvr.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSelectedIvr = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSelectedIvr = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSelectedIvr = new TableInfo("selected_ivr", _columnsSelectedIvr, _foreignKeysSelectedIvr, _indicesSelectedIvr);
                final TableInfo _existingSelectedIvr = TableInfo.read(_db, "selected_ivr");
                if (! _infoSelectedIvr.equals(_existingSelectedIvr)) {
                    return new RoomOpenHelper.ValidationResult(false, "selected_ivr(com.renmera.phoneivr.db.room.entry.IvrSelectedEntry).\n"
                            + " Expected:\n" + _infoSelectedIvr + "\n"
                            + " Found:\n" + _existingSelectedIvr);
                }
                // Expected definition of ivr_source: seven columns keyed by ivr_id.
                final HashMap<String, TableInfo.Column> _columnsIvrSource = new HashMap<String, TableInfo.Column>(7);
                _columnsIvrSource.put("ivr_id", new TableInfo.Column("ivr_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrSource.put("ivr_language_iso", new TableInfo.Column("ivr_language_iso", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrSource.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // The quoted '0' default mirrors the CREATE statement, as it does for
                // coupons.my_code.
                _columnsIvrSource.put("json_source", new TableInfo.Column("json_source", "TEXT", true, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrSource.put("json_extra", new TableInfo.Column("json_extra", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrSource.put("source_version", new TableInfo.Column("source_version", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsIvrSource.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIvrSource = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIvrSource = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIvrSource = new TableInfo("ivr_source", _columnsIvrSource, _foreignKeysIvrSource, _indicesIvrSource);
                final TableInfo _existingIvrSource = TableInfo.read(_db, "ivr_source");
                if (! _infoIvrSource.equals(_existingIvrSource)) {
                    return new RoomOpenHelper.ValidationResult(false, "ivr_source(com.renmera.phoneivr.db.room.entry.IvrSourceEntry).\n"
                            + " Expected:\n" + _infoIvrSource + "\n"
                            + " Found:\n" + _existingIvrSource);
                }
                // Expected definition of statistics: three columns keyed by statistic_id.
                final HashMap<String, TableInfo.Column> _columnsStatistics = new HashMap<String, TableInfo.Column>(3);
                _columnsStatistics.put("statistic_id", new TableInfo.Column("statistic_id", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsStatistics.put("statistic_json", new TableInfo.Column("statistic_json", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                _columnsStatistics.put("server_index", new TableInfo.Column("server_index", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStatistics = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStatistics = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStatistics = new TableInfo("statistics", _columnsStatistics, _foreignKeysStatistics, _indicesStatistics);
                final TableInfo _existingStatistics = TableInfo.read(_db, "statistics");
                if (! _infoStatistics.equals(_existingStatistics)) {
                    return new RoomOpenHelper.ValidationResult(false, "statistics(com.renmera.phoneivr.db.room.entry.IvrStatisticsEntry).\n"
                            + " Expected:\n" + _infoStatistics + "\n"
                            + " Found:\n" + _existingStatistics);
                }
                // notification_ids is the only table with a nullable column.
                final HashMap<String, TableInfo.Column> _columnsNotificationIds = new HashMap<String, TableInfo.Column>(2);
                _columnsNotificationIds.put("notification_id_key", new TableInfo.Column("notification_id_key", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                // uid is nullable (false) with no default (null), because INTEGER PRIMARY KEY
                // AUTOINCREMENT in the CREATE statement carries neither NOT NULL nor DEFAULT.
                _columnsNotificationIds.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationIds = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationIds = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationIds = new TableInfo("notification_ids", _columnsNotificationIds, _foreignKeysNotificationIds, _indicesNotificationIds);
                final TableInfo _existingNotificationIds = TableInfo.read(_db, "notification_ids");
                if (! _infoNotificationIds.equals(_existingNotificationIds)) {
                    return new RoomOpenHelper.ValidationResult(false, "notification_ids(com.renmera.phoneivr.db.room.entry.NotificationIdEntry).\n"
                            + " Expected:\n" + _infoNotificationIds + "\n"
                            + " Found:\n" + _existingNotificationIds);
                }
                // Reached only when all thirteen tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19c0c83b99b4d33dff2114e5f86704d3", "8da30c6b7144b6500e0f66593b1c9317");
        // Configures the platform open helper with the app context, the database file name and the
        // RoomOpenHelper callback built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the configuration, so callers can choose how the helper is built.
        // The returned helper is handed back without opening the database here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the tables whose writes Room watches. It uses an empty shadow-table map and no
     * view-to-table mapping.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only tables named here are watched, so observers of a table missing from this list would
        // not be told of changes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coupons","home_data","categories","countries","ivr_details","history_ivr","languages","ivr","ivr_registration_fields","selected_ivr","ivr_source","statistics","notification_ids");
    }

    /**
     * Deletes every row from all thirteen tables in one transaction, then compacts the file. The
     * table definitions and room_master_table are kept.
     */
    @Override
    public void clearAllTables() {
        // Throws if called on a thread Room treats as the main thread, because this blocks on disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Starts the transaction through RoomDatabase rather than the raw connection, so
            // Room's own transaction handling applies.
            super.beginTransaction();
            // No table declares a foreign key, so these deletes can run in any order.
            _db.execSQL("DELETE FROM `coupons`");
            _db.execSQL("DELETE FROM `home_data`");
            _db.execSQL("DELETE FROM `categories`");
            _db.execSQL("DELETE FROM `countries`");
            _db.execSQL("DELETE FROM `ivr_details`");
            _db.execSQL("DELETE FROM `history_ivr`");
            _db.execSQL("DELETE FROM `languages`");
            _db.execSQL("DELETE FROM `ivr`");
            _db.execSQL("DELETE FROM `ivr_registration_fields`");
            _db.execSQL("DELETE FROM `selected_ivr`");
            _db.execSQL("DELETE FROM `ivr_source`");
            _db.execSQL("DELETE FROM `statistics`");
            _db.execSQL("DELETE FROM `notification_ids`");
            // Reached only if every DELETE succeeded. If one throws, the transaction ends unmarked
            // and all thirteen deletes are rolled back together.
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failed delete, so the transaction is always closed before the
            // maintenance steps below.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log content into the main file. The returned
            // cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an enclosing
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so the space freed by the deletes is reclaimed.
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are defined. The spec map argument is not read.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set because no auto-migration requires a spec class.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * Tells Room which type converter classes each DAO implementation declares it needs, keyed by
     * the DAO interface.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Holds one entry per DAO interface, 13 in all, each paired with the list that its
        // implementation's getRequiredConverters() returns.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CouponDao.class, CouponDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HomeDataDao.class, HomeDataDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrCategoryDao.class, IvrCategoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrCountryDao.class, IvrCountryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrDetailsDao.class, IvrDetailsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrLanguageDao.class, IvrLanguageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrDao.class, IvrDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RegistrationFieldsDao.class, RegistrationFieldsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SelectedIvrDao.class, SelectedIvrDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IvrSourceDao.class, IvrSourceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StatisticsDao.class, StatisticsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NotificationIdDao.class, NotificationIdDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
