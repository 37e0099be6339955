/*
 * Watches the OTP field on the signup screen. When the text reaches six characters, it hides the
 * keyboard and shows a progress bar. It then builds a ValidateOtp request from the binding's
 * mobile and OTP inputs. If the device is online it launches a SuspendTask with the host's view
 * model; if not, it shows a no-connection snackbar. Separately, every edit passes the current text
 * to onOtpComplete.
 */
package app.observer.quiz

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import analytics.Analytics
import app.R
import app.background.SuspendTask
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import com.google.android.material.textfield.TextInputEditText
import app.network.NetworkChecker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import utils.AppUtils

class OtpTextWatcher(
    val otpField: TextInputEditText,
    val host: SignupFragment,
    val onOtpComplete: (String) -> Unit
): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The check is for length exactly six, so the request is sent each time an edit lands the
        // text at six characters.
        s?.let { if (it.length == 6) {
            try {
                // Failure to hide the keyboard is reported to analytics and does not stop the
                // validation request.
                otpField.context?.let {
                    (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(otpField.windowToken, 0)
                }
            } catch (exp: Exception) {
                Analytics.reportError()
            }
            AppUtils.showProgress(host.fragBinding?.sectionBinding?.progressBar)
            val mobileNumber = host.fragBinding?.input1?.text.toString()
            val otpInput = host.fragBinding?.input2?.text.toString()
            val otpData = ValidateOtp(mobileNumber, otpInput)
            host.activity?.let{
                if(NetworkChecker(it.applicationContext).isConnected()) {
                    // The task runs in GlobalScope, so it is not cancelled when the fragment goes
                    // away.
                    GlobalScope.launch(
                        block = SuspendTask(host.signupViewModel, otpData, null, 5)
                    )
                } else {
                    host.showSnackBar(host.getString(R.string.no_internet_connection))
                }
            }
        } }
    }

    override fun afterTextChanged(s: Editable?) {
        // Called after every change, not only when six characters are entered.
        onOtpComplete(s.toString())
    }
}
