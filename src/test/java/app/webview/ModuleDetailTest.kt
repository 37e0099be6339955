package app.webview

import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureType
import com.zalmevex.agile.learning.exoplayer.ShadowPdfRenderer
import org.robolectric.annotation.Config
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import app.learner.calls.StubSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A module opened from Home: its activity list, opening an activity and going on from it, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class])
class ModuleDetailTest {
    @get:Rule
    val session = StubSession()


    /** Home's section [list] after its data came: the holder of the module named [name], scrolled into view. */
    private fun moduleOnHome(home: MainActivity, list: Int, name: String): RecyclerView.ViewHolder? {
        val section = home.findViewById<RecyclerView>(list)
        val count = session.await { section.adapter?.itemCount?.takeIf { it > 0 } }
        return (0 until count).firstNotNullOfOrNull { position ->
            section.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            section.findViewHolderForAdapterPosition(position)?.takeIf { holder ->
                ArrayList<View>().also { holder.itemView.findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
            }
        }
    }

    /** The user's finger drawn up the [view] by [distance] pixels. */
    private fun drag(view: View, distance: Float) {
        val time = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height - 10f
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, MotionEvent.ACTION_MOVE, x, y - distance * step / 10, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 176, MotionEvent.ACTION_UP, x, y - distance, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aModuleFromHomeShowsItsActivitiesATappedOneOpensNextGoesOnFromItAndHomeShowsTheModuleInProgress() {
        session.onTheDevice()
        val homeController = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup()
        val home = homeController.get()
        assertEquals(null, moduleOnHome(home, R.id.rvProgressModule, "Leadership 101"))
        moduleOnHome(home, R.id.rvLatestModule, "Leadership 101")!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(ModuleDetailActivity::class.java, opened).setup().get()
        val detail = screen.supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().single()
        val rows = detail.fragBinding!!.recyclerView
        assertEquals(4, session.await { rows.adapter?.itemCount?.takeIf { it > 0 } })
        // The header scrolls away with the list, so that the last row shows whole on the screen.
        drag(rows, rows.rootView.height / 2f)
        drag(rows, rows.rootView.height / 2f)
        val last = rows.findViewHolderForAdapterPosition(3)!!.itemView
        val shown = Rect()
        assertTrue(last.getGlobalVisibleRect(shown) && shown.height() == last.height && shown.bottom <= rows.rootView.height)

        session.readingConsole { console ->
            // The video in the second row, tapped, plays to its end; NEXT opens the row after it.
            rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            session.await { session.activities(8)[1].activityProgressStatus.takeIf { it == "IN_PROGRESS" } }
            session.await {
                Thread.sleep(20)
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
                screen.aBinding.toolbarBinding.button.takeIf { it.visibility == View.VISIBLE }
            }.performClick()
            session.await { session.activities(8)[2].activityProgressStatus.takeIf { it == "COMPLETED" } }
            session.await { screen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The video's position stays its own: the PDF after it was saved at the start only.
            assertEquals(listOf("IN_PROGRESS at 0"), Regex("activity 803 (IN_PROGRESS at \\d+)").findAll(console()).map { it.groupValues[1] }.toList())
        }

        // Back to the module's list, which counts it in progress, then back on Home, which lists
        // it with the modules in progress.
        screen.onBackPressed()
        val list = session.await { screen.supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().singleOrNull() }
        session.await { list.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } }
        screen.onBackPressed()
        homeController.pause().resume()
        session.await { moduleOnHome(home, R.id.rvProgressModule, "Leadership 101") }
    }
}
