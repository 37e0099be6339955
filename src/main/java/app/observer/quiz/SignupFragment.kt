/*
 * Drives the phone-number step of signup or password recovery: it checks the typed number, asks
 * the view model for an OTP, and reacts to three view-model streams through SignupStateObserver.
 * The lazily built repository and factory live in the companion, so every fragment instance shares
 * one OtpRepository while each gets its own OtpViewModel from ViewModelProviders. The click
 * listener is attached only in initialize, after signupViewModel is set, so the lateinit field is
 * ready by the time any click arrives. The OTP section stays hidden until an OTP request succeeds.
 */
package app.observer.quiz

import app.network.ApiService

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.databinding.ButtonFormBinding
import app.otp.BaseFragment
import app.network.NetworkChecker
import utils.AppUtils
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.signup.Mobile
import com.zalmevex.agile.learning.view.login.LoginActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class SignupFragment : BaseFragment<ButtonFormBinding>(ButtonFormBinding::inflate),
    View.OnClickListener {
    lateinit var signupViewModel: OtpViewModel

    companion object {
        /**
         * Shared by every instance and overwritten on each initialize, so it holds the most
         * recently initialized fragment's activity until that fragment is destroyed.
         */
        var hostActivity: FragmentActivity? = null
        val repository: Lazy<OtpRepository> =
            lazy { OtpRepository(ApiService()) }
        val otpViewModel: Lazy<OtpViewModel> =
            lazy { OtpViewModel(repository.value) }
        val viewModelFactory: Lazy<SignupViewModelFactory> =
            lazy { SignupViewModelFactory(repository.value) }
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {


        // labelText is shown only when the isSignUp argument is true; with no arguments, or with
        // false, its layout visibility is left as it is.
        arguments?.getBoolean("isSignUp", false)?.let { isSignup ->
            if (isSignup)
                fragBinding?.labelText?.visibility = View.VISIBLE
        }

        hostActivity = requireActivity()
        signupViewModel = ViewModelProviders.of(this, viewModelFactory.value)
            .get(OtpViewModel::class.java)

        // The group is hidden here and made visible by the type-1 observer once an OTP has been
        // sent.
        fragBinding?.group?.visibility = View.GONE
        fragBinding?.button?.setOnClickListener(this)


        fragBinding?.input1?.addTextChangedListener(FieldTextWatcher(this, 0))

        // The numbers pick the branch in SignupStateObserver: 0 for enabling the button, 1 for the
        // sent OTP, and 2 for the check that leads to SetPasswordFragment.
        signupViewModel.resendOtpResult.observe(this, SignupStateObserver(this, 0))

        signupViewModel.sendOtpResult?.observe(viewLifecycleOwner, SignupStateObserver(this, 1))

        signupViewModel.validateOtpResult?.observe(viewLifecycleOwner, SignupStateObserver(this, 2))

        fragBinding?.input2?.run {
            this.addTextChangedListener(
                OtpTextWatcher(
                    this,
                    this@SignupFragment
                ) {})
        }
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.button -> {
                AppUtils.hideKeyboardForFragment(this@SignupFragment)
                fragBinding?.let {
                    val number = it.input1.text.toString()
                    // The pattern accepts an optional 0 or 91 prefix, then a digit from 6 to 9 and
                    // nine more digits. Requiring the match to equal the whole text rejects extra
                    // characters: "x9876543210" finds "9876543210" but fails the equality, while
                    // "919876543210" passes.
                    val pattern = Pattern.compile("(0|91)?[6-9][0-9]{9}").matcher(number)

                    if (pattern.find() && pattern.group() == number) {
                        AppUtils.showProgress(it.sectionBinding.progressBar)
                        // Outside the signup session the OTP is requested for password recovery
                        val user = if ((activity as LoginActivity).sessionFlag)
                            Mobile(it.input1.text.toString(), "")
                        else Mobile(it.input1.text.toString(), "RECOVER_PASSWORD")
                        activity?.let { context1 ->
                            if (NetworkChecker(context1.applicationContext).isConnected())
                                // The coroutine is not tied to the fragment's lifecycle; its
                                // result comes back only through the view model's LiveData.
                                GlobalScope.launch { signupViewModel.generateOtp(user) }
                            else {
                                showSnackBar(getString(R.string.lbl_no_internet))
                            }

                        }

                    } else
                        showSnackBar(getString(R.string.invalid_login_form))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
