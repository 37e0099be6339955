package profile

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.databinding.LndMyProfileBinding
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.common.Result
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.google.gson.Gson

/**
 * Kind 0 stores fragment.param on success and locks the form. Any other kind caches the returned
 * ProfileData and repopulates the form.
 */
class ProfileResponseObserver(val fragment: ProfileFragment, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A null value, or any value that is not a ResponseResource, throws here.
        val response = value as ResponseResource<*>
        when (kind) {
            0 -> {
                val fragBinding0: LndMyProfileBinding? = fragment.fragBinding as LndMyProfileBinding?
                val progressBar: ProgressBar? =
                    if (fragBinding0 != null) fragBinding0.progressLayout.progressBar as ProgressBar else null
                if (progressBar != null) {
                    // 8 is View.GONE. The bar is hidden for every status, before the status is
                    // checked.
                    progressBar.setVisibility(8)
                }
                // ordinal 0 is success, ordinal 1 is error
                when (response.status.ordinal) {
                    // Ordinals other than 0 and 1 do nothing beyond hiding the progress bar.
                    1 -> {
                        fragment.errorHandler(response.message, response.code)
                    }
                    0 -> {
                        var result: Result<*>? = null
                        val baseResponse = response.data as BaseResponse<*>?
                        if (baseResponse != null)
                            result = baseResponse.result
                        if (result != null) {
                            val message = result.message
                            if (message != null)
                                fragment.showSnackBar(message)
                        }
                        val sharedPrefs = fragment.sharedPrefs
                        val preferences = sharedPrefs.preferences
                        val editor = preferences.edit()
                        // commit() writes synchronously, and the edit flag is saved before the
                        // profile JSON.
                        editor.putBoolean("isProfileEdit", true).commit()
                        // This saves the locally held fragment.param, not data from the response;
                        // the response's result supplies only the snackbar message.
                        val profileJson = Gson().toJson(fragment.editedProfile)
                        fragment.sharedPrefs.preferences.edit().putString("profile", profileJson)
                            .putString("userName", fragment.editedProfile.name).commit()
                        // Each step re-reads the binding, so if the view is gone, each change is
                        // skipped on its own.
                        val fragBinding = fragment.fragBinding as LndMyProfileBinding?
                        if (fragBinding != null) {
                            fragBinding.buttonSaveProfile.setVisibility(8)
                        }
                        val fragBinding2 = fragment.fragBinding as LndMyProfileBinding?
                        if (fragBinding2 != null) {
                            fragBinding2.etDob.setClickable(false)
                        }
                        val fragBinding3 = fragment.fragBinding as LndMyProfileBinding?
                        if (fragBinding3 != null) {
                            fragBinding3.etDob.setCompoundDrawables(null, null, null, null)
                        }
                        val fragBinding4 = fragment.fragBinding as LndMyProfileBinding?
                        if (fragBinding4 != null) {
                            val spinnerBackground: Drawable? = fragBinding4.autoTextView.getBackground()
                            if (spinnerBackground != null) {
                                // CLEAR mode renders the spinner background fully transparent.
                                spinnerBackground.setColorFilter(0, PorterDuff.Mode.CLEAR)
                            }
                        }
                        val fragBinding5 = fragment.fragBinding as LndMyProfileBinding?
                        if (fragBinding5 != null) {
                            fragBinding5.autoTextView.setEnabled(false)
                        }
                    }
                }
            }
            else -> {
                when (response.status.ordinal) {
                    1 -> {
                        fragment.errorHandler(response.message, response.code)
                    }
                    0 -> {
                        // With null data the cache is left unchanged, but populateProfile still
                        // runs.
                        val profileData = response.data as ProfileData?
                        if (profileData != null) {
                            val profileJson = Gson().toJson(profileData)
                            val sharedPrefs = fragment.sharedPrefs
                            sharedPrefs.preferences.edit().putString("profile", profileJson).commit()
                        }
                        fragment.populateProfile()
                    }
                }
            }
        }
    }
}
