package profile

import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.common.BaseResponse
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.view.notification.IndexedProvider
import app.otp.BaseViewModel

class ProfileViewModel(val profileRepository : ProfileRepository): BaseViewModel() {
    /**
     * Each lazy builds its value on first read, not at construction.
     */
    val profileData = lazy(IndexedProvider(29))
    val scoreData = lazy(ProfileDependencyProvider(0))
    val profileUpdateData = lazy(ProfileDependencyProvider(1))

    // The dashboard's names for these streams: the profile, the total score and the profile
    // update, with the fetches that fill the first two.
    val observeProfileData get() = profileData.value as MutableLiveData<Any?>
    val observeScoreData get() = scoreData.value as MutableLiveData<Any?>
    val observeProfileUpdate get() = profileUpdateData.value as MutableLiveData<ResponseResource<BaseResponse<*>?>?>

    fun getProfileData() = viewModelScope.launch { LoadDataCoroutine(this@ProfileViewModel, 0).run() }

    fun getScoreData() = viewModelScope.launch { LoadDataCoroutine(this@ProfileViewModel, 1).run() }
}
