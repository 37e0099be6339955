/*
 * Handles each ResponseResource emitted to an SdkLoginActivity, reading the payload according to
 * the constructor's mode. In mode 0, a successful LoginData result resets shared preferences and
 * stores the authorization, user and promoter values. It may then restart the attribution session,
 * register the user with AnalyticsTracker, launch a CoroutineTask, and open the next screen before
 * finishing the activity. Errors in mode 0 either swap in a LoginFragment or go to errorHandler.
 * In other modes, a ForgotData success shows its message as a snackbar.
 */
package login.observers

import analytics.SessionTracker
import app.background.CoroutineTask
import com.zalmevex.agile.learning.R
import app.network.NetworkChecker
import app.config.AppConstants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.feature.FeatureType
import app.login.LoginFragment
import app.network.result.NetworkClient
import analytics.AnalyticsTracker

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.zalmevex.agile.learning.models.FragAndTag
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.forgot.ForgotData
import com.zalmevex.agile.learning.models.login.LoginData
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.zalmevex.agile.sdk.login.SdkLoginActivity

class LoginObserver(val activity: SdkLoginActivity, val mode: Int): Observer<Any?> {

    override fun onChanged(it: Any?) {

        // Only mode 0 treats the update as a login response; every other value falls through to
        // the else branch, which reads ForgotData.
        when (mode) {

            0 -> {

                activity.apply {
                    // The progress bar is hidden before the status is checked, so other statuses
                    // only hide it and do nothing else.
                    aBinding.sectionBinding.progressBar.visibility = View.GONE

                    // This cast throws ClassCastException if anything other than a
                    // ResponseResource is emitted.
                    when ((it as ResponseResource<*>).status) {

                        ResponseResource.Status.SUCCESS -> {

                            //Stored userDetails in sharedPreference
                            sharedPrefs.prefs.edit().clear().commit()
                            // Preferences are cleared first so values from an earlier login are
                            // dropped, and each put commits on its own. Data may be null here, but
                            // the !! operators below then throw.
                            val response = it.data as LoginData?
                            sharedPrefs.prefs.edit().putBoolean("isLogin", true).commit()
                            // tokenType and accessToken are joined with one space, so type T and
                            // token X store "T X".
                            sharedPrefs.prefs.edit().putString(
                                "Authorization",
                                "${response?.tokenType} ${response?.accessToken}"
                            ).commit()
                            // userId and mobileNumber must be non-null, or !! throws
                            // NullPointerException after the preferences were already cleared.
                            sharedPrefs.prefs.edit().putString("loginUserID", response?.tokenData?.userId!!).commit()
                            sharedPrefs.prefs.edit().putString("mobileNo", response!!.tokenData!!.mobileNumber).commit()

                            SessionTracker.getInstance(AppConstants.appContext).apply {
                                // A new session is started only when isDifferentSource reports a
                                // difference from medium null, source "AW" and campaign null.
                                if (SessionTracker.isDifferentSource(attribution.medium, null) ||
                                    SessionTracker.isDifferentSource(attribution.source, "AW") ||
                                    SessionTracker.isDifferentSource(attribution.campaign, null))
                                    startSession(null, "AW", null)
                            }

                            // log login event
                            val userId: String = response?.tokenData?.userId ?: ""
                            val userName: String = response?.tokenData?.name ?: ""
                            // A missing userId or name becomes an empty string for analytics,
                            // while the mobile number keeps the !! requirement.
                            val userMobile: String = response!!.tokenData!!.mobileNumber

                            AnalyticsTracker.setUser(userId, userName, userMobile)

                            sharedPrefs.prefs.edit().putBoolean("isSDKLogin", true).commit()

                            // Inside apply, mobileNumber and token resolve to the activity's
                            // properties. mobileNumber and userName are stored only when non-null;
                            // token is always stored.
                            if(mobileNumber != null)
                                sharedPrefs.prefs.edit().putString("PromoterPhoneNum", mobileNumber).commit()
                            if(activity.userName != null)
                                sharedPrefs.prefs.edit().putString("PromoterUserName", activity.userName).commit()
                            sharedPrefs.prefs.edit().putString("PromoterToken", token).commit()

                            // The background task needs a connection and a stored Authorization
                            // value; navigation below continues either way.
                            if(NetworkChecker(activity).isConnected()
                                && sharedPrefs.prefs.getString("Authorization", null) != null)
                                GlobalScope.launch(block = CoroutineTask(sdkLoginViewModel, null, 7))

                            // With moduleData present, ModuleDetailActivity opens with it as
                            // "data". Otherwise MainActivity opens on HOME with the back icon and
                            // the activity's extras copied.
                            if(moduleData != null) {
                                val intent = Intent(activity, ModuleDetailActivity::class.java)
                                intent.putExtra("data", moduleData)
                                startActivity(intent)
                            } else {
                                val intent = Intent(activity, MainActivity::class.java)
                                intent.putExtra("feature", FeatureType.HOME)
                                intent.putExtra("backIconVisible", true)
                                extras?.let { intent.putExtras(it) }
                                startActivity(intent)
                            }
                            // finish follows startActivity, so the login screen closes once the
                            // next screen is requested.
                            activity.finish()
                        }
                        ResponseResource.Status.ERROR -> {

                            //Show error message from API
                            if(it.message.equals("SIGNUP_REQUIRED", true)) {
                                val fragAndTag = FragAndTag(LoginFragment(), "LoginSdk")
                                replaceFragment(
                                    fragAndTag.fragment,
                                    false,
                                    fragAndTag.tag,
                                    true,
                                    R.id.frameTalentPool
                                )

                                // Here it is NetworkClient.userMessage, and nothing shows when it
                                // is null. If sdkClient equals "AW" ignoring case, a toast is
                                // shown and the activity closes; otherwise a snackbar is used.
                                NetworkClient.userMessage?.let {
                                    if(activity.sdkClient.equals("AW", true)) {
                                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                                        activity.finish()
                                    } else
                                        activity.showSnackBar(it)
                                }
                            } else
                                activity.errorHandler(it.message, it.code)
                        }
                        else -> {}
                    }
                }
            }
            else -> {

                activity.apply {
                    aBinding.sectionBinding.progressBar?.visibility = View.GONE
                    when ((it as ResponseResource<*>).status) {

                        ResponseResource.Status.SUCCESS -> {

                            //Show result message from API
                            val response = it.data as ForgotData?
                            showSnackBar(response?.result?.message)
                        }
                        ResponseResource.Status.ERROR -> {

                            //Show error message from API
                            errorHandler(it.message, it.code)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
