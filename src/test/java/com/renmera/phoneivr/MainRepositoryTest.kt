/*
 * Robolectric tests for MainRepository against the local test backend, which a companion
 * @BeforeClass starts once. Each test builds a repository on the application context and calls
 * requestRefresh with a country code. It then reads the repository's flows with first(), which
 * takes the current value. runBlocking runs the suspend calls one after another, so every read
 * comes after the refreshes before it.
 */
package com.renmera.phoneivr

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.start()
    }

    @Test
    fun chosenCountryFillsTheScreensFlowsFromTheBackend() = runBlocking {
        val repository = MainRepository(RuntimeEnvironment.getApplication())
        repository.requestRefresh("IL")
        repository.requestRefresh("US")
        val ivrs = repository.selectedIvrs.first()
        // Ids are sorted before comparing, so the order of the fetched list does not matter. Both
        // ids belong to the country requested last.
        assertEquals(listOf("201", "202"), ivrs.map { it.ivrId }.sorted())
        assertTrue(ivrs[0].logoUrl.startsWith(TestBackend.baseUrl()))
        // Home data of the country chosen last, though both countries were fetched.
        assertEquals(setOf("201", "202"), repository.homeData.first().topIvrIds.toSet())
        // The phone number is matched to IVR 201 of the last fetched country.
        assertEquals(listOf("201"), repository.findIvrsByNumber("+12025550201").map { it.ivrId })
    }

    /** After the cache is cleared, a country loaded before comes back whole. */
    @Test
    fun aCountryLoadedBeforeAClearedCacheIsFetchedWhole() = runBlocking {
        val repository = MainRepository(RuntimeEnvironment.getApplication())
        repository.requestRefresh("IL")
        val before = repository.selectedIvrs.first().map { it.ivrId }.sorted()
        // Id "100" is in the first country, so the check below fails if the second fetch or the
        // cleared cache leaves the list empty or mixed.
        assertTrue(before.contains("100"))
        repository.requestRefresh("US")
        repository.clearCache()
        repository.requestRefresh("IL")
        assertEquals(before, repository.selectedIvrs.first().map { it.ivrId }.sorted())
    }

    @Test
    fun activatedCouponShowsItsCodeAndFavouritesFollowTheSelection() = runBlocking {
        val repository = MainRepository(RuntimeEnvironment.getApplication())
        repository.requestRefresh("IL")
        repository.activateCoupon("2")
        val coupon = repository.couponList.first().first { it.couponId == "2" }
        // Once activated, the coupon carries its own code and a barcode address under the
        // backend's image path.
        assertTrue(coupon.myCode.startsWith("C2X"))
        assertTrue(coupon.barcode.startsWith(TestBackend.baseUrl() + "img/barcode/"))
        val before = repository.selectedIvrList.first().map { it.ivrId }
        // A row written straight into the Room DAO, with the repository's own provider type, must
        // show up in selectedIvrList next to the IVRs already selected.
        repository.database.ivrSelectedDao().insertSelectedIvr(com.renmera.phoneivr.db.room.entry.IvrSelectedEntry("104", repository.providerType))
        assertEquals((before + "104").sorted(), repository.selectedIvrList.first().map { it.ivrId }.sorted())
    }
}
