package login

import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import learning.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** OTP requests through the login view model and its repository, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer(StubServer.loadData(null))
        System.setProperty("learning.backend", "http://127.0.0.1:${server.start(0)}")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("learning.backend")
    }

    @Test
    fun otpIsSentOnlyToARegisteredNumber() {
        val viewModel = LoginViewModel(LoginRepository(ApiService.create()))
        viewModel.viewModelScope.launch { viewModel.requestOtp("9876543210", "key") }
        ShadowLooper.idleMainLooper()
        awaitValue { viewModel.otpResponse.value }
        assertEquals("OTP sent to 9876543210", viewModel.otpResponse.value!!.data)

        viewModel.viewModelScope.launch { viewModel.requestOtp("9000000001", "key") }
        awaitValue { viewModel.otpResponse.value?.takeIf { it.status == ResponseResource.Status.ERROR } }
        assertEquals("Mobile number is not registered", viewModel.otpResponse.value!!.message)
    }

    /** Runs the main looper until the value is there; the call's answer comes back on it. */
    private fun awaitValue(value: () -> Any?) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (value() != null) return
            Thread.sleep(10)
        }
    }
}
