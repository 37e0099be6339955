/*
 * Collects stateless helpers for screens. It builds an authorised Glide request from a media URL's
 * file name and loads it into an ImageView. It also formats timestamps, hides the soft keyboard,
 * shows update and quiz-exit dialogs, and validates text fields. Validation reads text through
 * getTextOrEmpty and shows messages through setInputError on the enclosing TextInputLayout. Two
 * arrays list package names and file paths associated with superuser tools.
 */
package utils

import app.network.ApiService
import app.network.result.NetworkClient
import app.otp.BaseFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.zalmevex.agile.learning.R

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.regex.Pattern

import app.moduledetail.tasks.ModuleDetailTask

object AppUtils {
    /**
     * Package names associated with superuser and root-management apps.
     */
    val SU_PACKAGES = arrayOf(
        "com.thirdparty.superuse",
        "eu.chainfire.supersu",
        "com.noshufou.android.su",
        "com.koushikdutta.superuser",
        "com.zachspong.temprootremovejb",
        "com.ramdroid.appquarantine",
        "com.topjohnwu.magisk"
    )

    /**
     * File system paths where su binaries or superuser daemons are commonly found.
     */
    val SU_BINARY_PATHS = arrayOf(
        "/system/app/Superuser.apk",
        "/system/etc/init.d/99SuperSUDaemon",
        "/dev/com.koushikdutta.superuser.daemon",
        "/system/xbin/daemonsu",
        "/sbin/su",
        "/system/bin/su",
        "/system/xbin/su",
        "/data/local/xbin/su",
        "/data/local/bin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/su/bin/su"
    )

    /**
     * Keeps only the last path segment of mediaUrl and appends it to a fixed media host, so
     * "a/b/pic.png" requests ".../files/pic.png". The address passes through ApiService.redirect
     * and carries authToken as the Authorization header. A null or blank mediaUrl returns null.
     */
    fun buildMediaRequest(mediaUrl: String?, authToken: String): GlideUrl? {
        var splitFileName: String? = mediaUrl?.split("/")?.last()
        if (!mediaUrl.isNullOrBlank()) {
            var url = ApiService.redirect("https://media.example:8081/lp-media/learner/files/$splitFileName")
            var headers = LazyHeaders.Builder().addHeader("Authorization", authToken).build()

            var glideUrl = GlideUrl(url, headers)
            Log.e("getting", "url https://media.example:8081/lp-media/learner/files/$splitFileName")
            return glideUrl

        } else {
            return null
        }
    }

    /**
     * EditText is a TextView, so both branches read the same text; a null view yields "".
     */
    fun getTextOrEmpty(textView: TextView?): String {
        return if (textView is EditText) {
            textView.getText().toString()
        } else if (textView?.text != null) {
            textView.getText().toString()
        } else {
            ""
        }
    }

    /**
     * Input must match yyyy-MM-dd'T'HH:mm:ss.SSS in the device time zone. Output is dd/MM/yyyy
     * when formatSlash is set, otherwise dd MMM yyyy with month names in the default locale. Blank
     * or unparseable input gives "".
     */
    fun formatDate(dateStr: String?, formatSlash: Boolean): String {
        if (dateStr == null || dateStr.isBlank()) return ""

        var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        // The output formatter also uses the default zone, so the day printed is the same
        // wall-clock day that was parsed.
        simpleDateFormat.timeZone = TimeZone.getDefault()

        try {
            var date = simpleDateFormat.parse(dateStr)
            var calendar = Calendar.getInstance()
            calendar.time = date

            var dateFormat = if (formatSlash) {
                SimpleDateFormat("dd/MM/yyyy")
            } else {
                SimpleDateFormat("dd MMM yyyy")
            }

            return dateFormat.format(calendar.time)
        } catch (pex: ParseException) {
            return ""
        }
    }

    /**
     * Does nothing unless the fragment has both an activity window and a context.
     */
    fun hideKeyboardForFragment(actFragment: BaseFragment<*>) {
        if (actFragment.activity?.window != null && actFragment.context != null) {
            hideKeyboard(actFragment.context!!, actFragment.activity!!.window)
        }
    }

    /**
     * Only a window with a focused view has its keyboard hidden; any exception is printed and
     * swallowed.
     */
    fun hideKeyboard(context: Context, window: Window) {
        try {
            var view: View? = window.currentFocus

            var inputManager: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns without loading when buildMediaRequest gives null. Otherwise context must be
     * non-null or the !! throws. The timeout is 600000 ms, which is ten minutes.
     */
    fun loadImage(context: Context?, mediaUrl: String?, authToken: String, imageView: ImageView) {
        var requestUrl: GlideUrl =
            buildMediaRequest(mediaUrl, authToken) ?: return

        var requestBuilder = Glide
            .with(context!!)
            .load(requestUrl).timeout(600000)

        // Quality 50 applies when Glide re-encodes bitmaps for its disk cache; the same
        // placeholder shows while loading and on failure.
        requestBuilder.set(
            BitmapEncoder.COMPRESSION_QUALITY,
            50
        )
            .diskCacheStrategy(
                DiskCacheStrategy.AUTOMATIC
            ).placeholder(
                R.drawable.image_placeholder
            ).error(
                R.drawable.image_placeholder
            ).into(imageView)
    }

    /**
     * A null progress bar is ignored.
     */
    fun showProgress(progressBar: ProgressBar?) {
        progressBar?.let {
            try {
                progressBar.visibility = View.VISIBLE
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Shows the dialog only when NetworkClient.updateUrl is set. It is not cancelable, so it
     * closes only through UPDATE, handled by DialogClickListener(activity).
     */
    fun showUpdateDialog(activity: FragmentActivity, content: String?) {
        if (NetworkClient.updateUrl != null) {
            var dailog = AlertDialog.Builder(activity, R.style.DialogTheme)
            dailog.setTitle("New Version Available")
            dailog.setMessage(content)
            dailog.setCancelable(false)
            dailog.setPositiveButton("UPDATE", DialogClickListener(activity))
            dailog.create()
            dailog.show()
        }
    }

    /**
     * Exit goes to DialogClickListener with actionListener and code 1, and Cancel only dismisses;
     * back-press cannot close it.
     */
    fun showExitQuizDialog(activity: ModuleDetailActivity, actionListener: ModuleDetailTask) {
        var dialog = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.DialogTheme)
            .setTitle("Exit Quiz!!")
            .setMessage("On Exit, your quiz score will be submitted as Zero. Do you still want to Exit?")
            .setPositiveButton("Exit", DialogClickListener(actionListener, 1))
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * The flag is inverted: error = true clears the message and false shows errorText, so callers
     * pass their validity result. The grandparent is checked because TextInputLayout wraps its
     * edit text in an inner frame.
     */
    fun setInputError(error: Boolean, editText: TextInputEditText, errorText: String?) {
        var errorMessage = if (error) null else errorText
        if (editText.parent.parent is TextInputLayout) {
            (editText.parent.parent as TextInputLayout).error = errorMessage
        } else {
            editText.error = errorMessage
        }
    }

    fun validateInput(viewId: Int, editText: TextInputEditText, activity: FragmentActivity?): Boolean {
        var valid = false
        var text = getTextOrEmpty(editText)

        // Clears any earlier message first, since passing false with "" sets an empty error.
        setInputError(false, editText, "");

        // The field with id option_2 must hold exactly 10 characters: a leading 6-9 followed by
        // nine digits. "9876543210" passes and returns true, while "5876543210" gets "Invalid RTN"
        // on the edit text itself and falls through to the generic message below.
        if (viewId == R.id.option_2 && text.length == 10) {
            var rtn = editText.getText().toString()
            valid = Pattern.compile("^[6-9][0-9]{9}$").matcher(rtn).matches()
            if (valid) {
                editText.error = null
                editText.clearFocus()
            } else {
                editText.error = "Invalid RTN"
                editText.requestFocus()
            }
            if (valid) {
                return true
            }
        }

        // OTP accepts four or more characters of any kind. The temporary password needs exactly
        // eight characters starting with A or B in either case, so "b1234567" passes.
        if ((viewId == R.id.et_otp && text.length >= 4)
            || (viewId == R.id.et_temp_password && (text.startsWith("A", true) || text.startsWith(
                    "B",
                    true
                )) && text.length == 8)
        ) {
            return true
        } else {
            // The label defaults to user_id for other ids; a null activity makes the message read
            // "Please enter valid null".
            var field: String? = activity?.getString(R.string.user_id)
            if (viewId == R.id.option_2) field = activity?.getString(R.string.rtn)
            else if (viewId == R.id.et_otp) field = activity?.getString(R.string.otp)
            else if (viewId == R.id.et_temp_password) field =
                activity?.getString(R.string.temporary_password)
            setInputError(false, editText, "Please enter valid $field")
            return false
        }
    }

    /**
     * Valid means at least eight characters with at least one digit and one ASCII letter.
     * "abcdefg1" passes, while "abcdefgh" and "abc1" fail.
     */
    fun validatePassword(editText: TextInputEditText, showError: Boolean): Boolean {
        var password = getTextOrEmpty(editText)
        var valid = if (password.length >= 8 && Pattern.compile(
                ".*[0-9].*",
                Pattern.CASE_INSENSITIVE
            ).matcher(password).matches()
        ) if (Pattern.compile(".*[a-zA-Z].*").matcher(password)
                .matches()
        ) true else false else false

        // showError picks the short message and otherwise the rules text; either way a valid
        // password clears the error.
        if (showError) {
            setInputError(valid, editText, "Please enter valid Password");
        } else {
            setInputError(
                valid,
                editText,
                "Password must be between 8 and 16 characters,\nmust contain one letter (a-z),\nmust contain one number (0-9)"
            );
        }

        return valid
    }
}
