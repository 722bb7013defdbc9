/*
 * Polls the system every 500 ms on one background thread and reports an ANR when a not-responding
 * error-state entry carries this app's uid. start schedules runCheck, which hands the
 * ActivityManager to reportAnr. reportAnr describes the main thread and sends that description
 * through MessageReporter, skipping one equal to the last description sent.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import app.core.AppContextProvider
import app.guard.SafeGuard
import app.report.MessageReporter
import app.report.ThreadInfo
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrDetector {

    /**
     * reportAnr ignores entries from processes running under any other uid.
     */
    private val uid = Process.myUid()

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    private var lastMessage = ""

    private val checkRunnable = Runnable { runCheck() }

    @JvmStatic
    private fun runCheck() {
        if (SafeGuard.isDisabled(this::class.java)) return
        try {
            val activityManager =
                AppContextProvider.applicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportAnr(activityManager)
        } catch (e: Exception) {
            // Failures while looking up the activity service are ignored.
        } catch (ex: Throwable) {
            // Only throwables that are not Exceptions, such as Errors, reach this clause, because
            // the clause above catches every Exception.
            SafeGuard.handle(ex, this::class.java)
        }
    }

    @JvmStatic
    fun reportAnr(activityManager: ActivityManager?) {
        if (SafeGuard.isDisabled(this::class.java)) return
        try {
            val processes = activityManager?.processesInErrorState ?: return
            for (process in processes) {
                val isAnrState = process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                val isMyUid = process.uid == uid
                if (isAnrState && isMyUid) {
                    val thread = Looper.getMainLooper().thread
                    val currentMessage = ThreadInfo.describe(thread)
                    // If two ticks 500 ms apart produce the same main-thread description, only the
                    // first is reported. Another report is sent only after the description
                    // changes.
                    val isNotSameMessage = currentMessage != lastMessage
                    if (isNotSameMessage && ThreadInfo.isNotResponding(thread)) {
                        lastMessage = currentMessage
                        MessageReporter.Factory.report(process.shortMsg, currentMessage).send()
                    }
                }
            }
        } catch (ex: Throwable) {
            SafeGuard.handle(ex, this::class.java)
        }
    }

    @JvmStatic
    fun start() {
        if (SafeGuard.isDisabled(this::class.java)) return
        try {
            // A delay of 0 runs the first check at once. The executor has a single thread, so runs
            // never overlap. runCheck catches every Throwable, so no failure cancels the schedule.
            executor.scheduleAtFixedRate(checkRunnable, 0, 500, TimeUnit.MILLISECONDS)
        } catch (ex: Throwable) {
            SafeGuard.handle(ex, this::class.java)
        }
    }
}
