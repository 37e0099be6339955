package app.webview

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import org.robolectric.Robolectric
import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A module's detail screen: opening an activity and completing it, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ModuleDetailTest {
    private lateinit var session: StubSession
    private val repository by lazy { ModuleDetailRepository(ApiService.create()) }

    @Before
    fun signIn() {
        session = StubSession()
    }

    @After
    fun stop() = session.stop()

    @Suppress("UNCHECKED_CAST")
    private fun activities(moduleId: Int): List<ActivityData> {
        val answer = MutableLiveData<ResponseResource<Any?>>()
        runBlocking { FetchProgressCoroutine(repository, answer, hashMapOf("moduleId" to moduleId))() }
        return (session.awaitSuccess { answer.value }.data as BaseResponse<*>).result!!.resultData as List<ActivityData>
    }

    @Test
    fun openingAnActivityMarksItInProgressItsLoadCompletesItAndNextOpensTheNext() {
        val module = ModuleData(1, "Customer First", null, false, null, "NOT_STARTED", null, null, null, "1", null, "3", false)
        val screen = Robolectric.buildActivity(ModuleDetailActivity::class.java, Intent().putExtra("data", module)).setup().get()
        val detail = screen.supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().single()
        assertEquals(3, session.await { detail.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } })
        // The list's row tap (ChildAttachStateListener hands it to the fragment).
        detail.onItemClick(0, null)
        session.await { activities(1)[0].activityProgressStatus.takeIf { it == "IN_PROGRESS" } }
        session.await { screen.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().singleOrNull() }

        // The page reports that it loaded, as the web view's client does; an untimed page then
        // counts as done and the next button shows.
        screen.handleNavigation(bundleOf("action" to "media_loaded"), true, false)
        session.await { activities(1)[0].activityProgressStatus.takeIf { it == "COMPLETED" } }
        assertEquals(View.VISIBLE, session.await { screen.aBinding.toolbarBinding.button.visibility.takeIf { it == View.VISIBLE } })
        screen.aBinding.toolbarBinding.button.performClick()
        session.await { activities(1)[1].activityProgressStatus.takeIf { it == "IN_PROGRESS" } }
    }
}
