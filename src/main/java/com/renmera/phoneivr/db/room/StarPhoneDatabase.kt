/*
 * Declares the Room database with one accessor per DAO, whose bodies Room generates. The companion
 * keeps one instance per process, built on first use. It also exposes the file name and schema
 * number that DatabaseHelper opens with.
 */
package com.renmera.phoneivr.db.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.HistoryDao
import dao.IvrLanguageDao
import ivr.dao.CouponDao
import ivr.dao.HomeDataDao
import ivr.dao.IvrCategoryDao
import ivr.dao.IvrCountryDao
import ivr.dao.IvrDao
import ivr.dao.IvrDetailsDao
import ivr.dao.IvrSourceDao
import ivr.dao.NotificationIdDao
import ivr.dao.RegistrationFieldsDao
import ivr.dao.SelectedIvrDao

/**
 * The local cache (schema 29, implemented by StarPhoneDatabase_Impl): one database file per
 * process, shared with IVRContentProvider through DatabaseHelper.
 */
abstract class StarPhoneDatabase : RoomDatabase() {

    abstract fun couponDao(): CouponDao
    abstract fun homeDataDao(): HomeDataDao
    abstract fun ivrCategoryDao(): IvrCategoryDao
    abstract fun ivrCountryDao(): IvrCountryDao
    abstract fun ivrDetailsDao(): IvrDetailsDao
    abstract fun historyDao(): HistoryDao
    abstract fun ivrLanguageDao(): IvrLanguageDao
    abstract fun ivrDao(): IvrDao
    abstract fun ivrRegistrationFieldsDao(): RegistrationFieldsDao
    abstract fun ivrSelectedDao(): SelectedIvrDao
    abstract fun ivrSourceDao(): IvrSourceDao
    abstract fun notificationIdDao(): NotificationIdDao

    companion object {
        const val DATABASE_NAME = "star_phone_database"
        /**
         * DatabaseHelper also hands this to SQLiteOpenHelper, so both carry the same number.
         */
        const val VERSION = 29

        @Volatile
        private var instance: StarPhoneDatabase? = null

        /**
         * Receivers and activities read it on the main thread, so main-thread queries are allowed;
         * a file of an older schema is rebuilt.
         */
        fun getInstance(context: Context): StarPhoneDatabase = instance ?: synchronized(this) {
            // The instance is checked again under the lock, so two threads arriving together build
            // only one database. The application context is kept, so the singleton holds no
            // activity.
            instance ?: Room.databaseBuilder(context.applicationContext, StarPhoneDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }

        /**
         * Returns the same instance as getInstance.
         */
        fun getDatabase(context: Context): StarPhoneDatabase = getInstance(context)
    }
}
