package app.api2

import android.content.ContentValues
import com.renmera.phoneivr.Definitions
import com.renmera.phoneivr.TestBackend
import com.renmera.phoneivr.db.IVRContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StatisticsUploadTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = TestBackend.start()
    }

    @Test
    fun storedStatisticsAreSentAndThenRemoved() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(IVRContentProvider::class.java)
        context.contentResolver.insert(IVRContentProvider.statisticsUri, ContentValues().apply {
            put("statistic_id", "st1"); put("statistic_json", "{\"ivr_id\":\"100\"}"); put("server_index", Definitions.defaultIndex)
        })
        Definitions.emptyStrings[Definitions.defaultIndex] = TestBackend.baseUrl() + "api/1/statistics"
        assertTrue(DataSyncManager.getInstance().uploadPending(context, Definitions.defaultIndex))
        context.contentResolver.query(IVRContentProvider.statisticsUri, null, null, null, null)!!.use {
            assertEquals(0, it.count)
        }
    }
}
