/*
 * Builds usage records for IVR screen visits and stores each visit as one row through the IVR
 * content provider. A screen gets a Statistic from getCurrentStatistic and fills in its language
 * and start time. While the screen is visible, it marks resume and tracking points and appends
 * taps with addStatistic. closeStatistic then ends the visit and stores its final JSON. The shared
 * manager holds no state of its own. All progress lives in each Statistic, whose plain vars have
 * no locking.
 */
package statistics

import android.content.ContentValues
import android.content.Context
import app.helpers.UserSession
import com.renmera.phoneivr.Definitions
import com.renmera.phoneivr.MyApplication
import com.renmera.phoneivr.db.IVRContentProvider
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Records one visit of an IVR screen (its language, the view shown, the time spent and the elements
 * used) and keeps it in the statistics table, from which SendStatistics uploads it once a day.
 */
class StatisticsManager private constructor() {

    /** One visit: built while the screen is open, stored as JSON under its id. */
    class Statistic(val id: String, val ivrId: String) {
        var language = ""
        var viewId = ""
        /**
         * startTime and endTime are in seconds, while resumedAt and duration are in milliseconds.
         * toJson turns duration into whole seconds.
         */
        var startTime = 0L
        var endTime = 0L
        var duration = 0L
        var resumedAt = 0L
        var tracking = false
        /**
         * Set by closeStatistic so it runs once; resumeStatistic clears it.
         */
        var closed = false
        val actions = JSONArray()

        /**
         * user_id and device_id are read from UserSession each time toJson runs, not when the
         * visit began.
         */
        fun toJson(): JSONObject = JSONObject()
            .put("statistic_id", id).put("ivr_id", ivrId).put("language", language).put("view_id", viewId)
            .put("user_id", UserSession.userId).put("device_id", UserSession.deviceId)
            .put("start_time", startTime).put("end_time", endTime).put("duration", duration / 1000)
            .put("actions", actions)
    }

    /**
     * Always makes a new record with a random UUID as its id. Nothing is stored until
     * sendStatistics.
     */
    fun getCurrentStatistic(ivrId: String): Statistic = Statistic(UUID.randomUUID().toString(), ivrId)

    fun startStatistic(ivrId: String, language: String, statistic: Statistic) {
        statistic.language = language
        statistic.startTime = System.currentTimeMillis() / 1000
    }

    fun setViewId(viewId: String, statistic: Statistic) {
        statistic.viewId = viewId
    }

    /** The visit goes on: a copy stored when the screen stopped is taken back until it stops again. */
    fun restoreStatistic(id: String) {
        try {
            MyApplication.getAppContext().contentResolver.delete(IVRContentProvider.statisticsUri, "statistic_id=?", arrayOf(id))
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    fun resumeStatistic(statistic: Statistic) {
        statistic.closed = false
        statistic.resumedAt = System.currentTimeMillis()
    }

    fun startTracking(statistic: Statistic) {
        statistic.tracking = true
    }

    /** Adds the time since the last resume to the visit's duration. */
    fun endStatistic(statistic: Statistic) {
        if (statistic.tracking) {
            // Only the time since the last resume is added, so time between an end and the next
            // resume is not counted. For example, a resume at 10000 ms and an end at 13500 ms adds
            // 3500, which toJson reports as 3. resumeStatistic must run before startTracking, or a
            // resumedAt of 0 adds the whole clock value.
            statistic.duration += System.currentTimeMillis() - statistic.resumedAt
            statistic.tracking = false
        }
        // Overwritten on every call, so the last end wins.
        statistic.endTime = System.currentTimeMillis() / 1000
    }

    fun addStatistic(ivrViewId: String, viewType: String, actionType: String, statistic: Statistic) {
        statistic.actions.put(JSONObject().put("view_id", ivrViewId).put("view_type", viewType)
            .put("action_type", actionType).put("time", System.currentTimeMillis() / 1000))
    }

    /** Stores the visit as it stands, replacing an earlier copy, for the daily upload. */
    fun sendStatistics(context: Context, statistic: Statistic) {
        val values = ContentValues()
        values.put("statistic_id", statistic.id)
        values.put("statistic_json", statistic.toJson().toString())
        values.put("server_index", Definitions.urlIndex)
        try {
            // Deleting the row with the same id before inserting keeps one stored copy per visit.
            // Repeated stores replace that copy rather than add new ones.
            context.contentResolver.delete(IVRContentProvider.statisticsUri, "statistic_id=?", arrayOf(statistic.id))
            context.contentResolver.insert(IVRContentProvider.statisticsUri, values)
        } catch (e: RuntimeException) {
            // No provider (or no database) leaves the visit unrecorded.
            e.printStackTrace()
        }
    }

    /** The screen is gone: the visit ends with the IVR it showed and is stored once more. */
    fun closeStatistic(statistic: Statistic, ivrSource: String) {
        // A second close with no resume in between does nothing, so the visit is not ended or
        // stored twice.
        if (statistic.closed) return
        endStatistic(statistic)
        statistic.closed = true
        sendStatistics(MyApplication.getAppContext(), statistic)
    }

    companion object {
        /**
         * Created together with the companion; getInstance always returns this same object.
         */
        private val instance = StatisticsManager()

        @JvmStatic
        fun getInstance(): StatisticsManager = instance
    }
}
