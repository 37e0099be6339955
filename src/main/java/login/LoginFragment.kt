/*
 * Runs the sign-in screen: initialize wires the views and observers, onClick validates the
 * identifier and password, and a LoginParam goes to LoginViewModel, whose loginResponse is
 * observed back in initialize. The radio group writes inputMode and errorViewId, which onClick
 * reads to pick a validation path. Sign-up and forgot-password both open SignupFragment through
 * LoginActivity with different flags. initialize must run before any click, since it assigns
 * loginViewModel.
 */
package login

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.network.ApiService
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndLoginBinding
import com.zalmevex.agile.learning.models.FragAndTag
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.google.android.material.textfield.TextInputLayout
import app.network.NetworkChecker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import reporting.ErrorReporter
import app.observer.quiz.ObserverDelegate
import app.observer.quiz.SignupFragment
import utils.AppUtils
import java.util.regex.Pattern

class LoginFragment: BaseFragment<LndLoginBinding>(LndLoginBinding::inflate), View.OnClickListener {

    private lateinit var loginViewModel: LoginViewModel

    companion object {
        /**
         * Set in initialize and cleared in onDestroy only while it still holds that fragment's
         * activity, so a newer instance's value outlives an older one's teardown.
         */
        var activity: FragmentActivity? = null
        /**
         * These lazies chain, so the first use of the factory builds the repository and its
         * ApiService once for all fragment instances.
         */
        private val apiService by lazy { ApiService.create() }
        private val loginRepository by lazy { LoginRepository(apiService) }
        private val loginViewModelFactory by lazy { LoginViewModelFactory(loginRepository) }
    }

    var loginSource = "DB"
    /**
     * "1" is user-name mode and "0" is mobile/email mode; onClick stops early for any other value.
     */
    var inputMode = "0"
    private var userName = ""
    private var password = ""
    /**
     * Begins as the mobile/email layout id, then holds the checked radio id; onClick hands it to
     * AppUtils.validateInput.
     */
    var errorViewId = R.id.tiMobileEmail

    override fun initialize(view: View, savedInstanceState: Bundle?)
    {
        LoginFragment.activity = requireActivity()
        // Scoped to this fragment, so the same LoginViewModel survives configuration changes; the
        // shared factory is used only when none exists yet.
        loginViewModel = ViewModelProviders.of(this, loginViewModelFactory)[LoginViewModel::class.java]

        //Analytics on fragment load
        Analytics.logEvent("login_page_load") {
            eventType = Analytics.SCREEN
            event = "SignIn"
        }

        // With a null LiveData no observer is attached; otherwise only true shows the sign-up
        // link, and false or null hides it.
        loginViewModel.signUpButtonVisibility?.observe(viewLifecycleOwner, Observer { signUpButtonVisibility ->
            fragBinding?.txtLoginSignUp2?.visibility = if (signUpButtonVisibility == true) View.VISIBLE else View.GONE
        })

        // Both failure branches do the same thing: they hide the header action and the progress
        // bar and show the error text.
        val onLoginResponse: (ResponseResource<LoginData>) -> Unit = {
            when (it.status)
            {
                ResponseResource.Status.SUCCESS ->
                {
                    // Success is passed to an ObserverDelegate built from this fragment and 2;
                    // unlike the failure branches, this branch does not hide the loader itself.
                    ObserverDelegate(this, 2).onChanged(it)
                }
                ResponseResource.Status.ERROR_UNAUTHORIZED_REQUEST -> {
                    (activity as LoginActivity).aBinding.toolbarBinding.button.visibility = View.GONE
                    fragBinding?.loader?.root?.visibility = View.GONE
                    showSnackBar(it.message.orEmpty())
                }
                else ->  {
                    (activity as LoginActivity).aBinding.toolbarBinding.button.visibility = View.GONE
                    fragBinding?.loader?.root?.visibility = View.GONE
                    showSnackBar(it.message.orEmpty())
                }
            }
        }
        // Tied to viewLifecycleOwner, so results are not delivered once the view is destroyed and
        // fragBinding may be gone.
        loginViewModel.loginResponse.observe(viewLifecycleOwner, onLoginResponse)


        fragBinding?.btnLoginSignIn2?.setOnClickListener(this)

        fragBinding?.rngOptions?.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            // this will clear the edittext
            fragBinding?.etLoginMobileEmail2?.error = null
            fragBinding?.etLoginMobileEmail2?.setText("")
            // it will ask for the custom error-message
            errorViewId = checkedId
            // Any option other than option_1 (user name) switches back to the mobile/email validation.
            inputMode = if (checkedId == R.id.option_1) "1" else "0"
        }

        fragBinding?.txtLoginSignUp2?.setOnClickListener(this)
        fragBinding?.tvLoginForgotPassword2?.setOnClickListener(this)

        //Clears the shown error once the input changes
        fragBinding?.etLoginMobileEmail2?.addTextChangedListener(object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?)
            {
                fragBinding?.etLoginMobileEmail2?.error = null
            }
        })

        fragBinding?.tiFbPin?.setOnClickListener {
            showSnackBar(getString(R.string.fb_pin_desc_message))
        }
        (this.activity as LoginActivity).aBinding.toolbarBinding.button.visibility = View.VISIBLE

    }

    /**
     * Handles three ids and ignores the rest. Sign-in stops at the first failed step: identifier
     * check by mode, OTP shortcut, password, activity, network; only then is the login call
     * launched.
     */
    override fun onClick(view: View?)
    {
        if (view?.id == R.id.btnLoginSignIn2)
        {
            val myView: View? = this@LoginFragment.view
            if (myView != null)
            {
                activity?.hideKeyboard(myView)
            }
            // On a null binding this becomes the text "null", but the null check below stops
            // before it is used.
            userName = fragBinding?.etLoginMobileEmail2?.text.toString()
            password = fragBinding?.etInLoginPassword2?.text.toString()

            // Example: mode "0" with a valid mobile and an empty password goes to
            // showMobileFragment with that number and an empty third argument, never reaching the
            // password check; mode "1" stops as soon as validateUserName fails.
            if (fragBinding != null)
            {
                //validate user name
                if (inputMode == "1" && !validateUserName()) return
                //validate the input of the other options
                if (inputMode != "1" && (inputMode != "0" || !AppUtils.validateInput(errorViewId, fragBinding!!.etLoginMobileEmail2, activity))) return
                // A mobile number without a password logs in by OTP.
                if (inputMode == "0" && password.isEmpty()) {
                    (activity as LoginActivity).showMobileFragment(getString(R.string.option_mobile_number), userName, "")
                    return
                }

                //validate password
                if (AppUtils.validatePassword(fragBinding!!.etInLoginPassword2, true))
                {
                    val context: Context? = activity
                    if (context != null)
                    {
                        if (NetworkChecker(context.applicationContext).isConnected())
                        {
                            // Shown before the launch; the failure branches of the observer in
                            // initialize hide it again.
                            AppUtils.showProgress(fragBinding?.loader?.root as ProgressBar?)
                            val myViews: View? = this@LoginFragment.view
                            if (myViews != null)
                            {
                                activity?.hideKeyboard(myViews)
                            }
                            // Catches only exceptions from building the request, such as in
                            // PasswordEncoder.encode; launch returns at once, so exceptions inside
                            // callLoginApi do not reach this block.
                            try
                            {
                                // LoginParam fields in order: user name, the encoded password,
                                // "password", "LP_USER", loginSource.
                                val requestParam = LoginParam(userName, PasswordEncoder.encode(requireActivity(), password), "password", "LP_USER", loginSource)
                                // GlobalScope follows no lifecycle, so the call runs on after the
                                // fragment is gone; the result arrives through loginResponse.
                                GlobalScope.launch {
                                    loginViewModel.callLoginApi(requestParam)
                                }
                            }
                            catch (e: Exception)
                            {
                                ErrorReporter.onUnexpectedFailure()
                            }
                        }
                        else
                        {
                            showSnackBar(getString(R.string.check_network))
                        }
                    }
                }
            }
        }
        else if (view?.id == R.id.txtLoginSignUp2)
        {
            // Sign-up opens SignupFragment with isSignUp true and sessionFlag true. Forgot
            // password uses false for both.
            val title = getString(R.string.signup_text)
            (activity as LoginActivity).aBinding.toolbarBinding.button.visibility = View.GONE
            (activity as LoginActivity).sessionFlag = true
            val args = Bundle()
            args.putBoolean("isSignUp", true)
            val signupFragment = SignupFragment()
            signupFragment.arguments = args
            (activity as LoginActivity).showFragment(FragAndTag(signupFragment, title), true)
        }
        else if (view?.id == R.id.tvLoginForgotPassword2)
        {
            val title = getString(R.string.signup_text_forgot)
            (activity as LoginActivity).aBinding.toolbarBinding.button.visibility = View.GONE
            (activity as LoginActivity).sessionFlag = false
            val args = Bundle()
            args.putBoolean("isSignUp", false)
            val signupFragment = SignupFragment()
            signupFragment.arguments = args
            (activity as LoginActivity).showFragment(FragAndTag(signupFragment, title), true)
        }
    }

    /**
     * Returns false if any rule fails and shows the message; the error goes to a TextInputLayout
     * two parents up when there is one, else to the EditText. Example: "ab12" passes and clears
     * the error, while "abcd" fails for lacking a digit. It relies on onClick having checked
     * fragBinding.
     */
    private fun validateUserName(): Boolean
    {
        val editText = fragBinding!!.etLoginMobileEmail2
        // at least 4 characters without spaces, with one digit and one letter
        var isValid = userName.length >= 4 && !userName.contains(" ")
        // matches() must cover the whole string, hence the surrounding .*; CASE_INSENSITIVE does
        // not change a digit class.
        if (!Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE).matcher(userName).matches()) isValid = false
        if (!Pattern.compile(".*[a-zA-Z].*").matcher(userName).matches()) isValid = false
        // A null message clears any earlier error, so a valid name also removes the last warning.
        val message: String? = if (isValid) null else "UserName must be between 4 and 12 characters,\nmust contain one letter (a-z),\nmust contain one number (0-9)"

        if (editText.getParent().getParent() is TextInputLayout)
            (editText.getParent().getParent() as TextInputLayout).error = message
        else
            editText.error = message


        return isValid
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (LoginFragment.activity === activity) LoginFragment.activity = null
    }
}
