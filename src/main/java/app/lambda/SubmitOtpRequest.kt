/*
 * Sends a login request built from the fragment's mobile number and the given OTP, then publishes
 * the outcome as a ResponseResource on the view model's loginResult. invoke first shows the
 * progress bar and then launches the call in viewModelScope, so the call is cancelled when the
 * view model is cleared.
 */
package app.lambda

import androidx.lifecycle.viewModelScope
import app.learner.calls.LoginAction
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.otp.LoginOtpFragment
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.launch

/**
 * Logs in with the mobile number and the typed OTP; the result goes to the view model's
 * loginResult.
 */
class SubmitOtpRequest(private val fragment: LoginOtpFragment, private val otp: String) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.loginViewModel
        val repository = viewModel.loginRepository
        val mobile = fragment.mobileNumber
        // The ?. chain skips the visibility change when any binding along it is null. The request
        // is still sent.
        fragment.fragBinding?.sectionBinding?.progressBar?.visibility = android.view.View.VISIBLE
        viewModel.viewModelScope.launch {
            // ApiSuccess becomes a success carrying its data. ApiError and HttpFailure both become
            // errors with their message and error code.
            viewModel.loginResult.value = when (val result = repository.doNetworkCall(LoginAction(1, mobile, otp, repository))) {
                is ApiSuccess -> ResponseResource.success(result.data)
                is ApiError -> ResponseResource.error(result.errorMessage, result.errorCode)
                is HttpFailure -> ResponseResource.error(result.message, result.errorCode)
            }
        }
    }
}
