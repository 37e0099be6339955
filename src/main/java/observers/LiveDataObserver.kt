package observers

import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.ProfileData
import com.zalmevex.agile.learning.view.dashboard.MainActivity

/**
 * The dashboard's observers, one per [kind]: 0 the total score, 1 the profile update, 2 and 4
 * the profile picture upload (its success and its failure), 3 the notification count, 5 the
 * fetched profile. Errors other than the upload's are left to the screens that show them.
 */
class LiveDataObserver(private val activity: MainActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val resource = value as ResponseResource<*>? ?: return
        val success = resource.status == ResponseResource.Status.SUCCESS
        when (kind) {
            0 -> if (success) activity.headerBinding.userScore.text = (resource.data ?: 0).toString()
            1 -> if (success) activity.updateHeader()
            2 -> if (success) activity.showSnackBar("Profile picture updated", false)
            3 -> if (success) {
                val count = resource.data as NotificationCountBaseResponse<*>?
                activity.updateBadgeCount(count?.result?.unReadCount ?: 0)
            }
            4 -> if (!success) activity.errorHandler(resource.message, resource.code)
            else -> if (success) {
                val profile = resource.data as ProfileData? ?: return
                activity.sharedPrefs.prefs.edit().putString("profile", Gson().toJson(profile))
                    .putString("userName", profile.name).commit()
                activity.updateHeader()
            }
        }
    }
}
