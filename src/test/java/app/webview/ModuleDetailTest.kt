package app.webview

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import androidx.recyclerview.widget.RecyclerView
import app.feature.FeatureType
import com.zalmevex.agile.learning.exoplayer.PlayerFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import app.learner.calls.StubSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A module opened from Home: opening an activity and completing it, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun aModuleFromHomeListsItsActivitiesOpeningOneMarksItInProgressItsLoadCompletesItAndHomeShowsTheModuleInProgress() {
        session.onTheDevice()
        val homeController = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup()
        val home = homeController.get()
        assertEquals(null, moduleOnHome(home, R.id.rvProgressModule, "Leadership 101"))
        moduleOnHome(home, R.id.rvLatestModule, "Leadership 101")!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(ModuleDetailActivity::class.java, opened).setup().get()
        val detail = screen.supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().single()
        assertEquals(4, session.await { detail.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } })
        // The list's row tap (ChildAttachStateListener hands it to the fragment).
        detail.onItemClick(0, null)
        session.await { session.activities(8)[0].activityProgressStatus.takeIf { it == "IN_PROGRESS" } }
        session.await { screen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }

        // The picture reports that it loaded, as the web view fragment does; an untimed activity
        // then counts as done and the next button shows.
        screen.handleNavigation(bundleOf("action" to "media_loaded"), true, false)
        session.await { session.activities(8)[0].activityProgressStatus.takeIf { it == "COMPLETED" } }
        assertEquals(View.VISIBLE, session.await { screen.aBinding.toolbarBinding.button.visibility.takeIf { it == View.VISIBLE } })
        screen.aBinding.toolbarBinding.button.performClick()
        session.await { session.activities(8)[1].activityProgressStatus.takeIf { it == "IN_PROGRESS" } }
        session.await { screen.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().singleOrNull() }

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
