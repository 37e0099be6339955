/*
 * Watches a text field and updates UI state after each edit, in one of two ways chosen by mode.
 * With mode 0 the host is treated as a SignupFragment, and its view model is told whether the text
 * is exactly ten characters long. With any other mode the host is treated as a LoginFragment, and
 * its user ID field is checked against a mobile-number pattern. The field's error and focus are
 * then set, and a coloured info line is shown or hidden. The fragment must actually be of the type
 * that matches the mode, or the cast throws.
 */
package app.observer.quiz

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.R
import app.databinding.FragmentLoginBinding
import app.otp.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import login.LoginFragment
import java.util.regex.Pattern

class FieldTextWatcher(val fragment: BaseFragment<*>, val mode: Int): TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        when(mode) {
            0 -> {
                (fragment as SignupFragment).signupViewModel.resendOtpResult.postValue(editable.toString().length == 10)
            }
            else -> {
                val fragment = fragment as LoginFragment
                if(fragment.fragBinding != null) {
                    (fragment.fragBinding as FragmentLoginBinding?)?.apply {
                        // The info view is hidden unless the checkbox is checked and the edited
                        // text has non-whitespace content.
                        if(checkBox?.isChecked == true && editable != null && !editable.isBlank()) {
                            val username: TextInputEditText = userId
                            val value = username.text.toString()
                            // Matches a ten-digit number whose first digit is 6 to 9. For example,
                            // "9876543210" matches, while "5876543210" and "987654321" do not.
                            val MOBILE_REGEX = "^[6-9][0-9]{9}\$";
                            val pattern = Pattern.compile(MOBILE_REGEX)
                            val matcher = pattern.matcher(value)
                            val isValid = matcher.matches()
                            if (!isValid) {
                                username.setError("Please enter valid mobile number")
                                username.requestFocus()
                            } else {
                                username.setError(null)
                                username.clearFocus()
                            }

                            // The info line is the quiz prefix string in white, followed by the
                            // edited text in red. It is shown only when the number is valid.
                            val builder = SpannableStringBuilder()
                            if (isValid) {
                                val colorPrefix: Spannable = SpannableString(fragment.getString(R.string.quiz_prefix))
                                colorPrefix.setSpan(ForegroundColorSpan(Color.WHITE), 0, colorPrefix.length, 0)
                                builder.append(colorPrefix)

                                val colorPostFix: Spannable = SpannableString(editable)
                                colorPostFix.setSpan(ForegroundColorSpan(Color.RED), 0, colorPostFix.length, 0)
                                builder.append(colorPostFix)
                                infoView?.setVisibility(View.VISIBLE)
                                (infoView as TextView?)?.setText(builder, TextView.BufferType.SPANNABLE)
                            } else {
                                infoView?.setVisibility(View.GONE)
                            }
                        } else {
                            infoView?.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
    }
}
