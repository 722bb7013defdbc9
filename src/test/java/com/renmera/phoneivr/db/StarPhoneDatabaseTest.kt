/*
 * Runs the Room DAOs against an in-memory database, and the content provider against the app's
 * shared database. Each test inserts rows built by the ivr and coupon helpers. It reads them back
 * either through flows, taking one value with first(), or through direct queries. JUnit makes a
 * new test instance per method, so every test starts with a fresh, empty db that close() disposes
 * of afterwards. Only the content-provider test uses StarPhoneDatabase.getInstance, so its rows
 * live outside db.
 */
package com.renmera.phoneivr.db

import android.content.ContentValues
import androidx.room.Room
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.db.room.entry.CouponEntry
import com.renmera.phoneivr.db.room.entry.IvrEntry
import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mapping.NotificationIdEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StarPhoneDatabaseTest {

    /**
     * allowMainThreadQueries lets the non-suspending calls, such as those of notificationIdDao,
     * run straight on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), StarPhoneDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * The dialled number is stored inside a JSON array string, so it appears quoted, as
     * ["035551234"]; the display name is a JSON object keyed "en". Server defaults to 1.
     */
    private fun ivr(id: String, iso: String, number: String, server: Int = 1) = IvrEntry(id, "", "{\"en\":\"$id\"}", "",
        "", "1", "[]", iso, "[\"$number\"]", "0", "[]", "1", "1", "", "", server)

    /**
     * Only the id differs between coupons, so the assertions can tell rows apart by coupon_id
     * alone.
     */
    private fun coupon(id: String) = CouponEntry(id, "c.png", 0, "1", "10%", "1", "", "{}", "[]", "", "", 1, 0, "0", "", "", "IL", 1)

    @Test
    fun ivrsAreFoundByCountryAndByDialledNumber() = runBlocking {
        // IVR "3" is stored under server 0, so none of the server-1 queries below return it, and
        // getIvr yields null for it.
        db.ivrDao().insertAll(listOf(ivr("1", "IL", "035551234"), ivr("2", "US", "18005550100"), ivr("3", "IL", "035559999", 0)))
        assertEquals(listOf("1"), db.ivrDao().observeIvr(1, "IL").first().map { it.ivr_id })
        // Quotes around the number plus % wildcards match it as a whole array element:
        // "%\"18005550100\"%" finds ["18005550100"] but would not match a longer number that
        // merely contains those digits.
        assertEquals(listOf("2"), db.ivrDao().getIvrList(1, "%\"18005550100\"%").map { it.ivr_id })
        // Sorted because the test does not rely on the order in which the rows come back; asking
        // for "3" adds nothing, since it is on server 0.
        assertEquals(listOf("1", "2"), db.ivrDao().getIvrsByNames(1, arrayOf("1", "2", "3")).map { it.ivr_id }.sorted())
        assertNull(db.ivrDao().getIvr(1, "3"))
    }

    @Test
    fun selectedIvrIsObservedUntilRemoved() = runBlocking {
        db.ivrSelectedDao().insertSelectedIvr(IvrSelectedEntry("7", 1))
        assertEquals("7", db.ivrSelectedDao().observeSelectedIvr(1, "7").first()?.ivr_id)
        assertEquals(1, db.ivrSelectedDao().observeSelectedIvrs(1).first().size)
        db.ivrSelectedDao().deleteSelectedIvr(1, "7")
        assertNull(db.ivrSelectedDao().observeSelectedIvr(1, "7").first())
    }

    @Test
    fun couponCodesAndSpecialMarkAreStored() = runBlocking {
        db.couponDao().insertCoupons(listOf(coupon("5"), coupon("6")))
        // The code, barcode and QR values go onto coupon "5" of server 1 only; coupon "6" is left
        // as inserted.
        db.couponDao().updateCodes(1, "5", "ABC", "bar.png", "qr.png")
        db.couponDao().markSpecial(1, "5")
        val stored = db.couponDao().observeCoupon(1, "5").first()
        // is_special is compared as text, so markSpecial must have left it at 1.
        assertEquals(listOf("ABC", "bar.png", "qr.png", "1"), listOf(stored.my_code, stored.barcode, stored.qr_code, stored.is_special.toString()))
        // Deleting by a list of ids removes "6" and leaves "5" as the only coupon of server 1.
        db.couponDao().deleteCouponsByIds(1, listOf("6"))
        assertEquals(listOf("5"), db.couponDao().observeCoupons(1).first().map { it.coupon_id })
    }

    @Test
    fun eachMissedCallNumberKeepsOneNotificationId() {
        val dao = db.notificationIdDao()
        // An unknown key reads as 0, not as an error, before anything is inserted.
        assertEquals(0, dao.getUidByNotificationKey("+97235551234"))
        // The uid is passed as null; the assertions below expect the database to assign a positive
        // uid that differs per key.
        dao.insertNotificationId(NotificationIdEntry("+97235551234", null))
        dao.insertNotificationId(NotificationIdEntry("+12025550100", null))
        val first = dao.getUidByNotificationKey("+97235551234")
        assertTrue(first > 0)
        assertNotEquals(first, dao.getUidByNotificationKey("+12025550100"))
        // Looking up the same key again returns the same uid, so a number keeps one id.
        assertEquals(first, dao.getUidByNotificationKey("+97235551234"))
    }

    @Test
    fun contentProviderReadsAndWritesTheRoomFile() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Written through the singleton, because the provider reads that database and not the
        // in-memory db.
        StarPhoneDatabase.getInstance(context).couponDao().insertCoupons(listOf(coupon("41")))
        val provider = Robolectric.setupContentProvider(IVRContentProvider::class.java)
        // The "?" in the selection is bound to "41", so the cursor holds exactly the coupon
        // inserted above.
        provider.query(IVRContentProvider.couponsUri, arrayOf("coupon_id"), "coupon_id=?", arrayOf("41"), null).use {
            assertEquals(1, it.count)
        }
        // A row inserted through the provider must be readable through the provider, as the query
        // below checks.
        provider.insert(IVRContentProvider.statisticsUri, ContentValues().apply {
            put("statistic_id", "s1"); put("statistic_json", "{}"); put("server_index", 1)
        })
        provider.query(IVRContentProvider.statisticsUri, null, "statistic_id=?", arrayOf("s1"), null).use {
            assertEquals(1, it.count)
        }
    }
}
