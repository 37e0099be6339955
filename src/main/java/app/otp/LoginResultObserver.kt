/*
 * Acts as the observer for both LoginViewModel streams and picks its behaviour by mode. In mode 0,
 * a successful OTP request shows the message and starts the SMS Retriever, whose result goes to
 * the attached listeners. In any other mode, a successful login writes the login state and token
 * to shared preferences, resets the session attribution if needed, sets the analytics user, then
 * opens MainActivity and finishes LoginActivity. In both modes, an error goes to
 * fragment.errorHandler with its message and code.
 */
package app.otp

import analytics.SessionTracker
import analytics.db.DatabaseQueryLambda
import android.content.Intent
import android.view.View
import app.config.AppConstants
import app.feature.FeatureType
import com.zalmevex.agile.learning.models.common.ResponseResource.Status as ResourceStatus
import app.tasks.SnackbarFailureListener
import app.tasks.TaskSuccessListener
import analytics.AnalyticsTracker
import utils.AppUtils
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.login.LoginActivity
import com.google.android.gms.auth.api.phone.SmsRetriever

/**
 * It implements the function type so the fragment can wrap it directly in Observer(...).
 */
class LoginResultObserver(
    val fragment: LoginOtpFragment,
    val mode: Int,
) : (ResponseResource<*>) -> Unit {
    override fun invoke(value: ResponseResource<*>) {
        when (mode) {
            0 -> {
                when (value.status) {
                    ResourceStatus.SUCCESS -> {
                        // The OTP request hands the backend's message on as its data.
                        (value.data as String?)?.let { fragment.showSnackBar(it, false) }
                        val activity = fragment.requireActivity()
                        // The SMS Retriever starts listening for the verification SMS. When the
                        // SMS arrives, it is delivered as the SMS_RETRIEVED broadcast that the
                        // fragment's registered receiver listens for.
                        val task = SmsRetriever.getClient(activity).startSmsRetriever()
                        task.addOnSuccessListener(TaskSuccessListener(DatabaseQueryLambda(7)))
                        task.addOnFailureListener(SnackbarFailureListener(fragment))
                    }
                    ResourceStatus.ERROR -> {
                        fragment.errorHandler(value.message, value.code)
                    }
                    else -> {}
                }
            }
            else -> {
                // The progress bar is hidden and the keyboard dismissed before the status is
                // checked, so this happens on success, on error and before the throw for any other
                // status.
                fragment.fragBinding?.sectionBinding?.progressBar?.let { it.visibility = View.GONE }
                AppUtils.hideKeyboardForFragment(fragment)
                when (value.status) {
                    ResourceStatus.SUCCESS -> {
                        val loginData: LoginData? = value.data as LoginData?
                        fragment.sharedPrefs.preferences.edit().putBoolean("isLogin", true).commit()
                        fragment.sharedPrefs.preferences.edit()
                            .putString("Authorization", "${loginData?.tokenType} ${loginData?.accessToken}").commit()
                        fragment.sharedPrefs.preferences.edit()
                            .putString("loginUserID", loginData?.tokenData?.userId!!).commit()
                        fragment.sharedPrefs.preferences.edit()
                            .putString("mobileNo", loginData!!.tokenData!!.mobileNumber).commit()
                        val tracker = SessionTracker.getInstance(AppConstants.appContext)
                        val attribution = tracker.attribution
                        // Attribution is rewritten only when isDifferentSource reports a difference for
                        // source, campaign or medium. The target is a null source, the "ATLAS
                        // Standalone App" campaign and a null medium.
                        if (SessionTracker.isDifferentSource(attribution.source, null)
                            || SessionTracker.isDifferentSource(attribution.campaign, "ATLAS Standalone App")
                            || SessionTracker.isDifferentSource(attribution.medium, null)
                        ) {
                            tracker.startSession("ATLAS Standalone App", null, null)
                        }
                        // loginData is non-null here because of the earlier !!. Missing name or
                        // number fields fall back to empty strings.
                        AnalyticsTracker.setUser(
                            loginData.tokenData?.userId ?: "",
                            loginData.tokenData?.name ?: "",
                            loginData.tokenData?.mobileNumber ?: ""
                        )
                        // The cast assumes the fragment is hosted in LoginActivity; any other host
                        // throws ClassCastException.
                        val loginActivity = fragment.activity as LoginActivity
                        val intent = Intent(loginActivity, MainActivity::class.java)
                        intent.putExtra("feature", FeatureType.HOME)
                        intent.putExtra("backIconVisible", true)
                        loginActivity.startActivity(intent)
                        // Finishing LoginActivity keeps the login screen from staying underneath
                        // MainActivity.
                        loginActivity.finish()
                    }
                    ResourceStatus.ERROR -> {
                        fragment.errorHandler(value.message, value.code)
                    }
                    else -> throw IllegalArgumentException("Invalid status type")
                }
            }
        }
    }
}
