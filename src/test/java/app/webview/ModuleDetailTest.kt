package app.webview

import androidx.lifecycle.MutableLiveData
import app.learner.calls.ApiRequestCoroutine
import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A module's activities and the progress saved for one, against the stub backend. */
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
    fun savedProgressComesBackWithTheActivities() {
        val first = activities(3)
        assertEquals(listOf("IMAGE" to "NOT_STARTED", "Video" to "NOT_STARTED"), first.map { it.activityType to it.activityProgressStatus })

        runBlocking { repository.doNetworkCall(ApiRequestCoroutine(repository, LearnerActivityProgress(first[0].activityId, 0, "COMPLETED"), null, 9)) }
        assertEquals("COMPLETED", activities(3)[0].activityProgressStatus)
    }
}
