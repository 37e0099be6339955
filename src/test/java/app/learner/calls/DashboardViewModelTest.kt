package app.learner.calls

import app.learner.search.LearnerApiRepository
import app.learner.search.searchModules
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.models.profile.FilePath
import com.zalmevex.agile.learning.view.notification.TokenId
import com.zalmevex.agile.learning.view.notification.NotificationRepository
import com.zalmevex.agile.learning.view.notification.NotificationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import search.SearchViewModel

/** The home sections, the module list's pages, the module search, the notifications and the drawer's actions, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    private lateinit var session: StubSession
    private val viewModel by lazy { DashboardViewModel(DashboardRepository(ApiService.create())) }

    @Before
    fun signIn() {
        session = StubSession()
    }

    @After
    fun stop() = session.stop()

    @Test
    fun notificationsComeNewestFirstAndReadingOneLowersTheUnreadCount() {
        val notifications = NotificationViewModel(NotificationRepository(ApiService.create()))
        notifications.getNotificationData(mapOf("offset" to "10", "limit" to "10", "userId" to "1001", "application" to "ATLAS"))
        val page = session.awaitSuccess { notifications.notificationData.value }.data!!.result!!
        assertEquals(12, page.totalcount)
        assertEquals(listOf("n2", "n1"), page.data.map { it.id })

        viewModel.getNotificationCount("1001")
        assertEquals(8, session.awaitSuccess { viewModel.sectionTwelve.value }.data!!.result!!.unReadCount)
        viewModel.updateNotificationRead("n1")
        session.awaitSuccess { viewModel.sectionFourteen.value }
        viewModel.sectionTwelve.value = null
        viewModel.getNotificationCount("1001")
        assertEquals(7, session.awaitSuccess { viewModel.sectionTwelve.value }.data!!.result!!.unReadCount)
    }

    @Test
    fun drawerActionsSaveTheTokenAndUploadThePicture() {
        viewModel.saveFcmToken(TokenId("fcm-1", "1001", "ATLAS", "android"))
        session.awaitSuccess { viewModel.tokenLiveData.value as ResponseResource<*>? }
        viewModel.uploadProfileImage(FileData("/sdcard/DCIM/12thumbnails.jpg", "images Url"))
        assertEquals("https://media.example:8081/lp-media/learner/files/android/12thumbnails.jpg",
            (session.awaitSuccess { viewModel.sectionSeven.value }.data as FilePath).name)
    }

    /** The modules of a successful answer: the sections hold the whole response, the search its list. */
    @Suppress("UNCHECKED_CAST")
    private fun awaitModules(value: () -> ResponseResource<*>?): List<ModuleData> {
        val data = session.awaitSuccess(value).data
        return (if (data is BaseResponse<*>) data.result?.resultData else data) as List<ModuleData>
    }
}
