package profile

import androidx.lifecycle.MutableLiveData
import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.profile.ChangePassword
import com.zalmevex.agile.learning.models.profile.ProfileData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import performance.PerformanceRepository
import performance.fetchPerformanceCoroutine

/** The profile (view, edit), the password change and the performance counts, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var session: StubSession
    private val repository by lazy { ChangePasswordViewModel(ApiService.create()) }

    @Before
    fun signIn() {
        session = StubSession()
    }

    @After
    fun stop() = session.stop()

    private fun fetchProfile(): ProfileData {
        val profile = MutableLiveData<ResponseResource<ProfileData?>?>()
        runBlocking { FetchProfileCoroutine(repository, profile) }
        return session.awaitSuccess { profile.value }.data!!
    }

    @Test
    fun anEditedProfileIsWhatComesBack() {
        assertEquals("Asha Rao", fetchProfile().name)
        val update = MutableLiveData<ResponseResource<BaseResponse<*>?>?>()
        runBlocking { UpdateProfileCoroutine(repository, update, ProfileData("Asha R", null, "1001", "9876543210", "Female", "05/03/2000")) }
        session.awaitSuccess { update.value }
        val profile = fetchProfile()
        assertEquals(listOf("Asha R", "Female", "05/03/2000"), listOf(profile.name, profile.gender, profile.dob))
    }

    @Test
    fun thePasswordChangesOnlyWithTheCurrentOne() {
        val answer = MutableLiveData<ResponseResource<BaseResponse<*>?>?>()
        runBlocking { ChangePasswordCoroutine(repository, answer, ChangePassword("not-mine-1", "newpass123")) }
        ShadowLooper.idleMainLooper()
        assertEquals("Current password is wrong", answer.value!!.message)

        runBlocking { ChangePasswordCoroutine(repository, answer, ChangePassword("learn1234", "newpass123")) }
        session.awaitSuccess { answer.value?.takeIf { it.status == ResponseResource.Status.SUCCESS } }
        val login = runBlocking { ApiService.create().api().generateToken(LoginParam("learner1", "newpass123", "password", "LP_USER", "DB"), "https://learning.example:8081/lp-oauth/oauth/token") }
        assertEquals(200, login.code())
    }

    @Test
    fun performanceCountsModulesByStatus() {
        val counts = MutableLiveData<ResponseResource<PerformanceProgress?>>()
        runBlocking { fetchPerformanceCoroutine(PerformanceRepository(ApiService.create()), counts) }
        val progress = session.awaitSuccess { counts.value }.data!!
        assertEquals(listOf(3f, 3f, 3f, 3f), listOf(progress.notStarted, progress.inProgress, progress.completed, progress.expired))
    }
}
