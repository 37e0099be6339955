/*
 * Login screen fragment. It gets its LoginViewModel from a factory, repository and API service
 * that the companion shares, and it records the host activity there. A radio group sets loginMode.
 * The sign-in button checks the typed username, shows or clears an error on the field, and on
 * success passes the username and mode to the host's performLogin.
 */
package app.login

import app.network.ApiService
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndLoginBinding
import com.zalmevex.agile.sdk.login.SdkLoginActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

class LoginFragment : BaseFragment<LndLoginBinding>(LoginBindingInflater()),
	View.OnClickListener {

	lateinit var viewModel: LoginViewModel
	/**
	 * Starts at "1", the same value option_1 sets; a checked id other than the two options keeps
	 * the last value.
	 */
	var loginMode = "1"

	companion object {

		/**
		 * Built on first use and shared by every instance of this fragment, as are the repository
		 * and factory below.
		 */
		val apiService by lazy { ApiService.create() }

		val loginRepository by lazy { LoginRepository(apiService) }

		val viewModelFactory by lazy { LoginViewModelFactory(loginRepository) }

		var activity: FragmentActivity? = null
	}

	override fun initialize(view: View, savedInstanceState: Bundle?) {
		LoginFragment.activity = requireActivity()

		viewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)

		fragBinding?.btnLoginSignIn2?.setOnClickListener(this)

		fragBinding?.rngOptions?.setOnCheckedChangeListener { group, checkedId ->
			when (checkedId) {
				R.id.option_1 -> {
					loginMode = "1"
				}
				R.id.option_2 -> {
					loginMode = "2"
				}
			}
		}
	}

	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.btnLoginSignIn2 -> {
				this.view?.let { fragmentView ->
					this.activity?.let {
						it.hideKeyboard(fragmentView)
					}
				}


				if (fragBinding?.etLoginMobileEmail2 != null) {

					val userNameWrapper: TextInputEditText =
						fragBinding!!.etLoginMobileEmail2
					val userName = userNameWrapper.text.toString()
					// Four to twelve characters, no spaces, one digit and one letter
					var result = userName.length in 4..12 && !userName.contains(" ")
					// For example "abc1" passes, "abcd" fails the digit check and "ab 12" fails
					// the space check.
					if (!Pattern.compile(".*[0-9].*", Pattern.CASE_INSENSITIVE).matcher(userName).matches()) {
						result = false
					}
					if (!Pattern.compile(".*[a-zA-Z].*").matcher(userName).matches()) {
						result = false
					}
					val errorMessage: String? = if (result) {
						null
					} else {
						"UserName must be between 4 and 12 characters,\nmust contain one letter (a-z),\nmust contain one number (0-9)"
					}
					// The error goes on the enclosing TextInputLayout when the field sits inside
					// one, and otherwise on the field itself; a null message clears it.
					if (userNameWrapper.parent.parent is TextInputLayout) {
						(userNameWrapper.parent.parent as TextInputLayout).error = errorMessage
					} else {
						userNameWrapper.error = errorMessage
					}


					// This cast throws unless the host is an SdkLoginActivity, and the username is
					// read again from the binding.
					if (result) {
						(this.activity as SdkLoginActivity).performLogin(
							fragBinding?.etLoginMobileEmail2?.text?.toString() ?: "",
							loginMode
						)
					}

				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// The companion lets go of the activity it was given, so the destroyed screen can be freed.
		if (LoginFragment.activity === activity) LoginFragment.activity = null
	}
}
