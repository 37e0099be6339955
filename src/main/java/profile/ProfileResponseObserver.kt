/*
 * Turns ResponseResource updates into ProfileFragment changes, with kind choosing one of two
 * handlers when the observer is constructed. Both handlers send ERROR to fragment.errorHandler
 * with the response's message and code, and both ignore other non-success statuses. On SUCCESS,
 * both write JSON made by Gson into fragment.sharedPrefs with commit, which blocks until the write
 * is stored.
 */
package profile

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.common.Result
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.google.gson.Gson

/**
 * Kind 0 stores fragment.editedProfile on success and locks the form. Any other kind caches the returned
 * ProfileData and repopulates the form.
 */
class ProfileResponseObserver(val fragment: ProfileFragment, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Any value that is not a ResponseResource, including null, makes this cast throw.
        val response = value as ResponseResource<*>
        when (kind) {
            0 -> {
                // The bar is hidden for every status, before the status is checked.
                fragment.fragBinding?.progressLayout?.progressBar?.visibility = View.GONE
                when (response.status) {
                    // Other statuses do nothing beyond hiding the progress bar.
                    ResponseResource.Status.ERROR -> {
                        fragment.errorHandler(response.message, response.code)
                    }
                    ResponseResource.Status.SUCCESS -> {
                        // result stays null when data is null, and a null result or message means
                        // no snackbar, but the rest of the success path still runs.
                        var result: Result<*>? = null
                        val baseResponse = response.data as BaseResponse<*>?
                        if (baseResponse != null)
                            result = baseResponse.result
                        if (result != null) {
                            val message = result.message
                            if (message != null)
                                fragment.showSnackBar(message)
                        }
                        // The edit flag is committed on its own, before the profile itself is
                        // saved.
                        fragment.sharedPrefs.preferences.edit().putBoolean("isProfileEdit", true).commit()
                        // This saves the locally held fragment.editedProfile, not data from the response;
                        // the response's result supplies only the snackbar message.
                        val profileJson = Gson().toJson(fragment.editedProfile)
                        // One edit writes both the JSON and the name, so the two keys are
                        // committed together.
                        fragment.sharedPrefs.preferences.edit().putString("profile", profileJson)
                            .putString("userName", fragment.editedProfile.name).commit()
                        // These steps lock the form: the save button disappears, and the date and
                        // dropdown fields stop taking input.
                        fragment.fragBinding?.buttonSaveProfile?.visibility = View.GONE
                        fragment.fragBinding?.etDob?.isClickable = false
                        fragment.fragBinding?.etDob?.setCompoundDrawables(null, null, null, null)
                        fragment.fragBinding?.autoTextView?.background?.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                        fragment.fragBinding?.autoTextView?.isEnabled = false
                    }
                    else -> {}
                }
            }
            else -> {
                // This branch never touches the progress bar.
                when (response.status) {
                    ResponseResource.Status.ERROR -> {
                        fragment.errorHandler(response.message, response.code)
                    }
                    ResponseResource.Status.SUCCESS -> {
                        val profileData = response.data as ProfileData?
                        if (profileData != null) {
                            val profileJson = Gson().toJson(profileData)
                            fragment.sharedPrefs.preferences.edit().putString("profile", profileJson).commit()
                        }
                        // This runs on every SUCCESS, so with null data the form is still
                        // repopulated while the stored profile stays as it was.
                        fragment.populateProfile()
                    }
                    else -> {}
                }
            }
        }
    }
}
