/*
 * Translates view-model emissions into changes on the signup screen, choosing a branch by the type
 * fixed at construction. Both response branches follow one pattern: hide the progress bar on any
 * emission, act on SUCCESS, pass an ERROR's message and code to the fragment's errorHandler, and
 * ignore other statuses. A successful OTP send reveals the OTP group. A successful OTP check reads
 * both inputs and moves the host LoginActivity to SetPasswordFragment.
 */
package app.observer.quiz

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.view.login.LoginActivity

/**
 * Observes the signup screen's LiveData: [type] 0 toggles the submit button,
 * 1 handles the OTP response and any other value handles the OTP check result.
 */
class SignupStateObserver(
    private val fragment: SignupFragment, private val type: Int
) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        when (type) {
            0 -> {
                // A null value disables the button, because it falls back to false.
                fragment.fragBinding?.button?.isEnabled = (response as Boolean?) ?: false
            }
            1 -> {
                val otp = response as ResponseResource<*>
                // The bar is hidden before the status check, so a loading status also clears the
                // spinner that onClick showed.
                fragment.fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
                when (otp.status) {
                    ResponseResource.Status.SUCCESS -> {

                        val result = (otp.data as BaseResponse<*>?)?.result
                        fragment.fragBinding?.group?.visibility = View.VISIBLE
                        result?.message?.let { fragment.showSnackBar(it) }
                    }
                    ResponseResource.Status.ERROR ->
                        fragment.errorHandler(
                            otp.message,
                            otp.code
                        )
                    else -> {}
                }
            }
            else -> {
                val otp = response as ResponseResource<*>
                fragment.fragBinding?.sectionBinding?.progressBar?.visibility = View.GONE
                when (otp.status) {
                    ResponseResource.Status.SUCCESS -> {

                        val messages = (otp.data as BaseResponse<*>?)?.result
                        messages?.message?.let { fragment.showSnackBar(it) }

                        (fragment.activity as LoginActivity).apply {
                            // The number and OTP are read from the fields at the moment of
                            // success, so any edits made while the check was in flight are what
                            // SetPasswordFragment receives.
                            val mobile = fragment.fragBinding?.input1?.text.toString()
                            val otpNum = fragment.fragBinding?.input2?.text.toString()

                            val passwordFragment = SetPasswordFragment()
                            // The receiving fragment must read these values under the keys mobile
                            // and otp.
                            passwordFragment.arguments = Bundle().apply {
                                putString("mobile", mobile)
                                putString("otp", otpNum)
                            }
                            replaceFragment(
                                passwordFragment,
                                true,
                                getString(R.string.lbl_set_password),
                                false,
                                R.id.fragView_MainActivity_lay
                            )

                        }
                    }
                    ResponseResource.Status.ERROR ->
                        fragment.errorHandler(
                            otp.message,
                            otp.code
                        )
                    else -> {}
                }


            }
        }

    }
}
