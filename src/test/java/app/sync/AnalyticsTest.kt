/*
 * Starts the real application under Robolectric with the stub backend and checks its analytics: a
 * home page event stored with session and short keys, batches of twenty uploaded and deleted,
 * failed uploads keeping events, the once-a-day config, and the scheduled job. Store work runs off
 * the main thread, and the work handler is drained with a posted latch.
 */
package app.sync

import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.EventFileStore
import analytics.SessionTracker
import analytics.db.AnalyticsRepository
import android.content.Context
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.Intent
import android.os.Bundle
import android.os.Message
import app.feature.FeatureType
import app.learner.calls.StubSession
import app.logging.ErrorLogger
import com.zalmevex.agile.learning.LMSApplication
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import prefs.SharedPrefsHelper
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The analytics from the app's start: events stored, uploaded in batches, the daily config. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @get:Rule
    val session = StubSession().onTheDevice()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startFromAnEmptyStore() {
        // Each test's application registers its plugin on the one tracker; keep this test's only.
        AnalyticsTracker.plugins.retainAll(listOf(AnalyticsTracker.plugins.last()))
        // Waits for the background handler to exist before the store is touched.
        session.await { AnalyticsSync.backgroundHandler }
        // Deletes as many events as the store holds, so each test starts from zero.
        offMain { AnalyticsRepository.deleteEvents(app, AnalyticsRepository.getEventCount(app)) }
    }

    /** Room refuses the main thread. */
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(block)).get()

    /**
     * Reads up to 100 stored events as strings, which the tests search by text.
     */
    private fun storedEvents() = offMain { AnalyticsRepository.getDatabase(app).getAnalyticsDao().getFirstEvents(100) }

    private fun eventCount() = offMain { AnalyticsRepository.getEventCount(app) }

    /** Waits until the work handler has handled what was sent to it before. */
    private fun workHandlerDone() = CountDownLatch(1).apply { AnalyticsSync.handler!!.post { countDown() } }.await(10, TimeUnit.SECONDS)

    @Test
    fun homeStoresItsPageLoadWithTheSessionAndShortKeys() {
        // The circle is stored before the activity starts, so the home page event carries it,
        // lower-cased, under e25.
        SharedPrefsHelper(app).preferences.edit().putString("registered_number_circle_key", "Delhi").commit()
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup()
        val event = session.await { storedEvents().firstOrNull { it.contains("\"ed6\":\"homepage pageload\"") } }
        assertTrue(event, event.contains("\"sid\":\"" + SessionTracker.getInstance(app).sessionId + "\""))
        assertTrue(event, event.contains("\"platform\":\"android\""))
        // The user's circle fills its blank default under its short key.
        assertTrue(event, event.contains("\"e25\":\"delhi\""))
    }

    @Test
    fun moreThanTwentyEventsAreUploadedAndDeletedAndAFailedUploadKeepsThem() {
        // The console is captured because the stub server prints each batch it receives.
        session.readingConsole { console ->
            repeat(21) { index -> Analytics.logEvent("quiz_start") { quizId = "q$index" } }
            // Twenty-one events are logged but a batch of twenty is awaited; the printed line
            // shows the batch size.
            session.await { console().takeIf { it.contains("Analytics batch of 20 events, 20 received") } }
            // The sent ones are deleted (an event of an earlier test's screens may stay with the rest).
            session.await { eventCount().takeIf { it < 21 } }
        }

        // With the backend stopped, each upload fails with an IOException logged under
        // AnalyticsV2.
        session.stop()
        ShadowLog.clear()
        // Counted after the stop, so events left over from the first half do not matter.
        val before = eventCount()
        repeat(21) { index -> Analytics.logEvent("quiz_start") { moduleId = "m$index" } }
        session.await { eventCount().takeIf { it >= before + 21 } }
        // Ten failed tries in a row end the flush; the events stay.
        session.await { ShadowLog.getLogsForTag("AnalyticsV2").count { it.throwable is IOException }.takeIf { it >= 10 } }
        // After the retries end, none of the 21 new events has been deleted.
        assertTrue(eventCount() >= before + 21)
    }

    @Test
    fun theConfigIsFetchedOnceADay() {
        val prefs = app.getSharedPreferences("airtel_analytics_v2", Context.MODE_PRIVATE)
        // Clearing the file removes last_sync_date, so the next check counts as the first of the
        // day.
        prefs.edit().clear().commit()
        session.readingConsole { console ->
            AnalyticsSync.checkDailySync(app)
            // The fetch stores today's date, the app name and the key mapping, such as
            // eventCategory to ec.
            assertEquals(ErrorLogger.todayDate(), session.await { prefs.getString("last_sync_date", null) })
            assertEquals("learning", prefs.getString("appName", null))
            assertTrue(prefs.getString("mapping", "")!!.contains("\"eventCategory\":\"ec\""))
            // The app's start may have asked too; both answers are in once the handler is idle.
            workHandlerDone()

            // Only output after this point is checked: a second check on the same day must print
            // no config line.
            val before = console()
            AnalyticsSync.checkDailySync(app)
            workHandlerDone()
            assertFalse(console().removePrefix(before).contains("Analytics config"))
        }
    }

    @Test
    fun theOlderJobIsScheduledAtStartAndSendsWhatItsHandlerKept() {
        // The application scheduled this job at start; its service class is read from the pending
        // job.
        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(LMSApplication.ANALYTICS_JOB_ID)!!
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.setupService(Class.forName(job.service.className) as Class<JobService>)
        // onStartJob returning true means the work goes on after the call, so the test then waits
        // until the job is finished.
        assertTrue(service.onStartJob(null))
        session.await { shadowOf(service).isJobFinished.takeIf { it } }
        val handler = EventFileStore.workerThread!!.dispatchHandler!!
        session.readingConsole { console ->
            handler.sendMessage(Message.obtain().apply {
                what = 3
                data = Bundle().apply { putString("event", "quiz_start"); putSerializable("map", hashMapOf("Quiz ID" to "7")) }
            })
            session.await { console().takeIf { it.contains("Analytics job batch of 1 events") } }
        }
    }
}
