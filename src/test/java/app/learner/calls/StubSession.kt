package app.learner.calls

import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.models.login.LoginParam
import kotlinx.coroutines.runBlocking
import learning.stub.StubServer
import org.junit.Assert.assertEquals
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import prefs.SharedPrefsHelper
import org.junit.rules.ExternalResource
import androidx.lifecycle.MutableLiveData
import app.webview.FetchProgressCoroutine
import app.webview.ModuleDetailRepository
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.TimeUnit

/**
 * A test's rule: the stub backend for the test, the device online, and a signed-in user whose token
 * the app's requests carry (none when [user] is null); the backend stops after the test.
 */
class StubSession(user: String? = "learner1", password: String = "learn1234") : ExternalResource() {
    val server = StubServer(StubServer.loadData(null))

    init {
        System.setProperty("learning.backend", "http://127.0.0.1:${server.start(0)}")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    init {
        if (user != null) signIn(user, password)
    }

    private fun signIn(user: String, password: String) {
        val login = runBlocking { ApiService.create().generateToken(LoginParam(user, password, "password", "LP_USER", "DB"), "https://learning.example:8081/lp-oauth/oauth/token") }
        val token = login.body() as LoginData
        SharedPrefsHelper(RuntimeEnvironment.getApplication()).preferences.edit()
            .putString("Authorization", "${token.tokenType} ${token.accessToken}").commit()
    }

    override fun after() = stop()

    /** Marks learner1 as logged in on the device, as the login screen does. */
    fun onTheDevice() = apply {
        SharedPrefsHelper(RuntimeEnvironment.getApplication()).preferences.edit()
            .putBoolean("isLogin", true).putString("loginUserID", "1001").putString("mobileNo", "9876543210").commit()
    }

    fun stop() {
        server.stop()
        System.clearProperty("learning.backend")
    }

    /** The module's activities with the learner's progress, as the module detail asks for them. */
    @Suppress("UNCHECKED_CAST")
    fun activities(moduleId: Int): List<ActivityData> {
        val answer = MutableLiveData<ResponseResource<Any?>>()
        runBlocking { FetchProgressCoroutine(ModuleDetailRepository(ApiService.create()), answer, hashMapOf("moduleId" to moduleId))() }
        return (awaitSuccess { answer.value }.data as BaseResponse<*>).result!!.resultData as List<ActivityData>
    }

    /** Runs [block] with what the server prints (its OTPs and progress saves) readable. */
    fun <T> readingConsole(block: (console: () -> String) -> T): T {
        val console = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(console, true))
        try {
            return block { console.toString() }
        } finally {
            System.setOut(out)
        }
    }

    /** Runs the main looper, its clock keeping up with the waiting, until the answer is there. */
    fun <T> await(value: () -> T?): T {
        repeat(1000) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer from the backend")
    }

    /** Waits for the answer, and checks that it is a success. */
    fun <T : ResponseResource<*>> awaitSuccess(value: () -> T?): T =
        await(value).also { assertEquals(it.message, ResponseResource.Status.SUCCESS, it.status) }
}
