/*
 * Resets a login screen's inputs when a radio option is picked and switches which hint, input mode
 * and login source the screen uses. onCheckedChanged casts the held fragment by type and writes
 * straight into that fragment's binding, its mode fields and its shared preferences. Every
 * selection first shows the progress bar, writes "isOlmUser" as false and clears both text fields,
 * so nothing typed under the previous option is kept.
 */
package app.sortfilter

import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.R
import login.LoginFragment
import app.login.LoginFragment as SignInFragment
import com.google.android.material.textfield.TextInputLayout

/**
 * The login radio variants that were merged into CheckedChangeListener: type 1 expects the
 * LoginFragment of app.login (its loginMode), any other value the LoginFragment of login (its
 * loginSource, inputMode and errorViewId); any other fragment throws ClassCastException. Both
 * screens set their own radio listeners, so these variants' radios are not on them.
 */
class LoginCheckedChangeListener(private val fragment: Fragment, private val type: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (type) {
            1 -> {
                with(fragment as SignInFragment) {
                    // Only radio_cat hides the progress bar again in this branch; radio_other and
                    // unmatched ids leave it showing.
                    fragBinding?.loader?.progressBar?.visibility = View.VISIBLE
                    // commit() writes the flag synchronously before the branch continues.
                    sharedPrefs.preferences.edit().putBoolean("isOlmUser", false).commit()
                    fragBinding?.etLoginMobileEmail2?.text?.clear()
                    fragBinding?.etInLoginPassword2?.text?.clear()
                    // An id matching neither radio leaves loginMode and the hint unchanged, though
                    // the fields are still cleared.
                    when (checkedId) {
                        R.id.radio_cat -> {
                            loginMode = "1"
                            fragBinding?.usernameField?.hint = getString(R.string.username_hint)
                            fragBinding?.loader?.progressBar?.visibility = View.GONE
                        }
                        R.id.radio_other -> {
                            loginMode = "0"
                            fragBinding?.usernameField?.hint = getString(R.string.other_usr_hint)
                        }
                    }
                }
            }
            else -> {
                with(fragment as LoginFragment) {
                    fragBinding?.loader?.progressBar?.visibility = View.VISIBLE
                    sharedPrefs.preferences.edit().putBoolean("isOlmUser", false).commit()
                    loginSource = "DB"
                    // errorViewId stores the checked radio's id, not a view from the binding.
                    errorViewId = checkedId
                    // the error is shown on the wrapping TextInputLayout when there is one
                    if (fragBinding?.etLoginMobileEmail2?.parent?.parent is TextInputLayout) {
                        (fragBinding?.etLoginMobileEmail2?.parent?.parent as TextInputLayout).error = null
                    } else {
                        // Without a wrapping layout, the error is cleared on the EditText itself.
                        fragBinding?.etLoginMobileEmail2?.error = null
                    }
                    fragBinding?.etLoginMobileEmail2?.text?.clear()
                    fragBinding?.etInLoginPassword2?.text?.clear()
                    // TILAR is hidden on every change, and only radio_em shows it again and
                    // empties its text.
                    fragBinding?.TILAR?.visibility = View.GONE
                    when (checkedId) {
                        R.id.radio_em -> {
                            fragBinding?.usernameField?.hint = getString(R.string.ETEM)
                            fragBinding?.TILAR?.visibility = View.VISIBLE
                            fragBinding?.TILAR?.setText("")
                            this.inputMode = "0"
                        }
                        R.id.radio_ar -> {
                            inputMode = "1"
                            fragBinding?.usernameField?.hint = getString(R.string.ETAR)
                        }
                        R.id.radio_olm_user -> {
                            inputMode = "0"
                            fragBinding?.usernameField?.hint = getString(R.string.olm_hint)
                            fragBinding?.loader?.progressBar?.visibility = View.GONE
                            // The OLM option switches the source from the "DB" set above to
                            // "LDAP".
                            loginSource = "LDAP"
                            sharedPrefs.preferences.edit().putBoolean("isOlmUser", true).commit()
                        }
                    }
                }
            }
        }
    }
}
