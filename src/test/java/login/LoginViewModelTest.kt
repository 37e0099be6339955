/*
 * Requests OTPs through LoginViewModel, over a LoginRepository built on ApiService, with the stub
 * backend answering, and reads the outcome from otpResponse.
 */
package login

import app.learner.calls.StubSession
import app.network.ApiService
import com.zalmevex.agile.learning.models.common.ResponseResource
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** OTP requests through the login view model and its repository, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @get:Rule
    val session = StubSession(null)


    @Test
    fun otpIsSentOnlyToARegisteredNumber() {
        val viewModel = LoginViewModel(LoginRepository(ApiService.create()))
        viewModel.viewModelScope.launch { viewModel.requestOtp("9876543210", "key") }
        // Runs the work the launch posted on the main looper before waiting.
        ShadowLooper.idleMainLooper()
        session.await { viewModel.otpResponse.value }
        assertEquals("OTP sent to 9876543210", viewModel.otpResponse.value!!.data)

        viewModel.viewModelScope.launch { viewModel.requestOtp("9000000001", "key") }
        // otpResponse still holds the earlier success, so the wait is for an ERROR status and not
        // just for any value.
        session.await { viewModel.otpResponse.value?.takeIf { it.status == ResponseResource.Status.ERROR } }
        assertEquals("Mobile number is not registered", viewModel.otpResponse.value!!.message)
    }

}
