/*
 * Provides a password-setting screen for a sign-up or login session, which submits a UserData
 * request through a coroutine. initialize must run first. It reads the session flag from
 * LoginActivity and the required mobile and otp arguments, creates the OtpViewModel, and registers
 * the click listener and the result observer. A click on errorText triggers onClick. In a login
 * session, onClick first checks the username and then calls submitSignup. submitSignup checks the
 * password and field match, builds UserData, and launches UserDataCoroutine with mode 1 for login
 * and 0 otherwise, but only while online.
 */
package app.observer.quiz

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.R
import app.databinding.FormInputBinding
import app.otp.BaseFragment
import app.otp.ViewModelFactoryProvider
import com.zalmevex.agile.learning.models.signup.UserData
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.google.android.material.textfield.TextInputEditText
import app.network.NetworkChecker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import utils.AppUtils
import java.util.regex.Pattern

class SetPasswordFragment: BaseFragment<FormInputBinding>(SetPasswordBindingFactory), View.OnClickListener {

    private lateinit var signupViewModel: OtpViewModel
    private var userData: UserData? = null
    private var mobile: String = ""
    private var otp: String = ""
    private var isFromLogin = false

    companion object {
        var hostActivity: FragmentActivity? = null
        val viewModelFactory = lazy(ViewModelFactoryProvider(10))
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // The host activity must be a LoginActivity, or this cast throws. The flag decides whether
        // the username input is shown and sent.
        isFromLogin = (activity as LoginActivity).sessionFlag
        if (isFromLogin) {
            fragBinding?.inputLayout?.setVisibility(View.VISIBLE)
        } else {
            fragBinding?.inputLayout?.setVisibility(View.GONE)
        }
        // Both arguments are required, and a missing "mobile" or "otp" throws NullPointerException
        // here.
        mobile = arguments?.getString("mobile")!!
        otp = arguments?.getString("otp")!!
        // This is a companion field, so the most recently initialized fragment's activity replaces
        // it for every instance; destroy clears it.
        hostActivity = requireActivity()
        signupViewModel = ViewModelProviders.of(this, viewModelFactory.value as SignupViewModelFactory)
            .get(OtpViewModel::class.java)
        fragBinding?.errorText?.setOnClickListener(this)
        // Observing with the view's lifecycle owner removes the observer when the view is
        // destroyed. If userDataResult is null, no observer is added.
        signupViewModel.userDataResult?.observe(this.viewLifecycleOwner, ObserverDelegate(this, 0))
    }

    fun submitSignup() {
        fragBinding?.apply {
            if (AppUtils.validatePassword(passwordInput, false)) {
                // flag is true only when the two fields hold identical text, and only then is
                // UserData built and sent.
                val flag = AppUtils.getTextOrEmpty(emailInput).equals(AppUtils.getTextOrEmpty(passwordInput))
                AppUtils.setInputError(flag, emailInput, "Password does not match")
                if (flag) {
                    // Outside a login session the first UserData field is an empty string, not the
                    // username input.
                    userData = if (isFromLogin) {
                        UserData(confirmInput.getText().toString(), passwordInput.getText().toString(), emailInput.getText().toString(),mobile,otp)
                    } else {
                        UserData("", passwordInput.getText().toString(), emailInput.getText().toString(),mobile,otp)
                    }
                    activity?.let{
                        // When offline, a snackbar is shown, and no progress bar or request
                        // follows.
                        if(NetworkChecker(it.applicationContext).isConnected()) {
                            AppUtils.showProgress(sectionBinding.progressBar)
                            AppUtils.hideKeyboardForFragment(this@SetPasswordFragment);
                            if (isFromLogin)
                                GlobalScope.launch(
                                    block = UserDataCoroutine(signupViewModel, userData!!, null, 1)
                                )
                            else
                                GlobalScope.launch(
                                    block = UserDataCoroutine(signupViewModel, userData!!, null, 0)
                                )
                        } else {
                            this@SetPasswordFragment.showSnackBar(getString(R.string.no_internet_connection))
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        if (isFromLogin) {
            fragBinding?.apply {
                val etUsername: TextInputEditText = confirmInput
                // The username must have at least four characters, no spaces, at least one digit
                // and at least one letter. For example, "ab12" passes, "abcd" fails the digit
                // check, and "a 12" fails the space check.
                var valid = AppUtils.getTextOrEmpty(etUsername).length >= 4 && !AppUtils.getTextOrEmpty(etUsername).contains(" ")
                val numberPattern: Pattern = Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE)
                if (!numberPattern.matcher(AppUtils.getTextOrEmpty(etUsername)).matches()) {
                    valid = false
                }
                val letterPattern: Pattern = Pattern.compile(".*[a-zA-Z].*")
                if (!letterPattern.matcher(AppUtils.getTextOrEmpty(etUsername)).matches()) {
                    valid = false
                }
                AppUtils.setInputError(valid, etUsername,
                    if (!isFromLogin) "Please enter valid Username" else "UserName must be between 4 and 12 characters,\nmust contain one letter (a-z),\nmust contain one number (0-9)"
                )
                // Only a username that passes goes on to the password checks in submitSignup.
                // Outside a login session there is no username check at all.
                if (valid) {
                    submitSignup()
                }
            }
        } else {
            submitSignup()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
