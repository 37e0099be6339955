/*
 * Robolectric tests that open ModuleDetailActivity with a ModuleData extra, tap one of its
 * activities and check which fragment module detail shows and what progress the stub backend
 * records. The open helper sets the activity up, waits until the detail fragment's list has rows
 * and only then calls the click handler, so each test depends on the list having loaded first.
 * Playback is pushed forward by sleeping real time and idling the main looper in small steps
 * inside session.await. Saved progress is read back with session.activities(moduleId), and the
 * server's log lines through readingConsole.
 */
package com.zalmevex.agile.learning.exoplayer

import android.content.Intent
import android.view.View
import app.learner.calls.StubSession
import app.webview.ModuleDetailFragment
import app.webview.WebViewFragment
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** What module detail opens for an activity: the player for video and audio, and the web page, picture and PDF views, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class])
class ActivityContentTest {
    /**
     * Each await block below returns null until its condition holds, with takeIf turning a false
     * check into null, and the awaited value is then used or asserted.
     */
    @get:Rule
    val session = StubSession()


    /** Opens the module's detail and taps its activity at [index], as the user does. */
    private fun open(module: ModuleData, index: Int): ActivityController<ModuleDetailActivity> {
        // setup() takes the activity through create, start and resume, so its detail fragment is
        // already attached on the next line.
        val controller = Robolectric.buildActivity(ModuleDetailActivity::class.java, Intent().putExtra("data", module)).setup()
        val detail = controller.get().supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().single()
        // The item count must be above zero before the click, because the index given to
        // onItemClick refers to a row of this adapter.
        session.await { detail.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } }
        // The fragment's click handler is called directly with a null view rather than through a
        // tapped row.
        detail.onItemClick(index, null)
        return controller
    }

    /**
     * Its id, 4, is the one passed to session.activities for this module below; the tests use its
     * rows 0 (media), 1 (PDF) and 2 (web page).
     */
    private val sellingSkills = ModuleData(4, "Selling Skills", null, false, null, "NOT_STARTED", null, null, null, "2", null, "3", false)

    /**
     * Id 9, already IN_PROGRESS, gives the media test a second module to repeat the same checks
     * on.
     */
    private val complaintHandling = ModuleData(9, "Complaint Handling", null, false, null, "IN_PROGRESS", null, null, null, "1", null, "2", false)

    @Test
    fun theVideoAndTheAudioPlayFromTheMediaServerToTheirEndShowNextAndLeavingSavesThePosition() {
        // Each pair holds a module and the id its activities are read back under.
        for ((module, moduleId) in listOf(sellingSkills to 4, complaintHandling to 9)) {
            val controller = open(module, 0)
            val screen = controller.get()
            // The player fragment has to be attached before the loop below can watch for the
            // toolbar button.
            session.await { screen.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().singleOrNull() }
            // The media plays for two seconds; a timed one must be played to its end before next shows.
            assertEquals(View.VISIBLE, session.await {
                // Sleeping lets the player's own threads run in real time, while idleMainLooper
                // advances the main looper by 100 ms, so each await round moves both clocks on.
                Thread.sleep(20)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                screen.aBinding.toolbarBinding.button.visibility.takeIf { it == View.VISIBLE }
            })
            // Pausing and stopping the activity is the leaving that triggers the saved position.
            controller.pause().stop()
            // Opening the activity saved its start (0); the position saved on leaving follows it.
            assertEquals("2000", session.await { session.activities(moduleId)[0].audioVideoLastSeek?.takeIf { it != "0" } })
        }
    }

    @Test
    fun thePdfIsDownloadedAndShownThePictureAndThePageLoadAndEachCountsAsDoneOnce() {
        // Row 1 of this module is its PDF.
        val pdfScreen = open(sellingSkills, 1).get()
        val pdf = session.await { pdfScreen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }
        session.await { session.activities(4)[1].activityProgressStatus.takeIf { it == "COMPLETED" } }
        // ShadowPdfRenderer counts page objects in the downloaded file, so a total of 1 shows that
        // the file arrived and was read, and the hidden progress bar shows that loading ended.
        assertEquals(listOf(View.VISIBLE, 1, View.GONE), pdf.fragBinding!!.let { listOf(it.pdfView.visibility, it.pdfView.totalPageCount, it.sectionBinding.progressBar.visibility) })

        // Module 8, whose row 0 is the picture.
        val leadership = ModuleData(8, "Leadership 101", null, false, null, "NOT_STARTED", null, null, null, "2", null, "4", false)
        val pictureScreen = open(leadership, 0).get()
        val picture = session.await { pictureScreen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }
        session.await { session.activities(8)[0].activityProgressStatus.takeIf { it == "COMPLETED" } }
        assertEquals(View.VISIBLE, picture.fragBinding!!.imageView.visibility)

        session.readingConsole { console ->
            val pageScreen = open(sellingSkills, 2).get()
            val page = session.await { pageScreen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }
            // The shadow records the URL last passed to loadUrl and exposes the client the
            // fragment set on the web view.
            val webView = shadowOf(page.fragBinding!!.webView)
            assertEquals("https://learning.example:8081/pages/403", webView.lastLoadedUrl)
            // The web view reports the page as the engine does, once shown and once finished.
            webView.webViewClient.onPageCommitVisible(page.fragBinding!!.webView, webView.lastLoadedUrl)
            // Both callbacks are fired by hand, because Robolectric's web view loads nothing and
            // never calls its client.
            webView.webViewClient.onPageFinished(page.fragBinding!!.webView, webView.lastLoadedUrl)
            session.await { session.activities(4)[2].activityProgressStatus.takeIf { it == "COMPLETED" } }
            // One more second of looper time lets any later progress call reach the console before
            // it is read, so a duplicate would show up in the list below.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The regex collects each status logged for activity 403 in order, so exactly two
            // entries means one start and one completion.
            assertEquals(listOf("IN_PROGRESS", "COMPLETED"), Regex("activity 403 (\\w+)").findAll(console()).map { it.groupValues[1] }.toList())
        }
    }
}
