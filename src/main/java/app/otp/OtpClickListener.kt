/*
 * One click listener class serves two views, chosen by mode. Mode 0 submits the typed OTP. Any
 * other mode requests a new OTP and reschedules the fragment's timeoutRunnable.
 */
package app.otp

import androidx.lifecycle.viewModelScope
import android.view.View
import app.lambda.SubmitOtpRequest
import kotlinx.coroutines.launch

class OtpClickListener(val fragment: LoginOtpFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val enteredOtp: String = fragment.fragBinding?.otpInput?.text.toString()
                // isBlank rejects both empty and whitespace-only input before any remote call is
                // made.
                if (enteredOtp.isBlank()) {
                    fragment.showSnackBar("Please enter valid OTP")
                } else {
                    fragment.invokeRemoteCall(SubmitOtpRequest(fragment, enteredOtp))
                }
            }
            else -> {
                val viewModel = fragment.loginViewModel
                val mobileNumber = fragment.mobileNumber
                val playServiceKey = fragment.playServiceKey
                viewModel.viewModelScope.launch {
                    viewModel.requestOtp(mobileNumber, playServiceKey)
                }
                // Removing before posting leaves only one pending copy. That copy then runs at
                // once, not after the 4000 ms delay set in onStart.
                fragment.mainHandler.value.removeCallbacks(fragment.timeoutRunnable)
                fragment.mainHandler.value.post(fragment.timeoutRunnable)
            }
        }
    }
}
