package app.learner.calls

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.view.notification.TokenId
import kotlinx.coroutines.launch
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

/**
 * All LiveData here is created with the ViewModel, so actions can post immediately, unlike the
 * repository's lateinit fields.
 */
class DashboardViewModel(
    val repoRepository: DashboardRepository
) : BaseViewModel() {
    val sectionOne = MutableLiveData<ResponseResource<Any>>()
    val sectionTwo = MutableLiveData<ResponseResource<Any>>()
    val sectionThree = MutableLiveData<ResponseResource<Any>>()
    val sectionFour = MutableLiveData<ResponseResource<Any>>()
    val sectionFive = MutableLiveData<ResponseResource<Any>>()
    val sectionSix = MutableLiveData<ResponseResource<Any>>()
    val sectionSeven = MutableLiveData<ResponseResource<*>>()
    val uploadLiveData = MutableLiveData<Any>()
    val tokenLiveData = MutableLiveData<Any>()
    val sectionEleven = MutableLiveData<Any>()
    val sectionTwelve = MutableLiveData<ResponseResource<NotificationCountBaseResponse<*>>>()
    val sectionThirteen = MutableLiveData<ResponseResource<*>>()
    val sectionFourteen = MutableLiveData<ResponseResource<*>>()
    val sectionFifteen = MutableLiveData<Any>()
    val errorCount = MutableLiveData<Int>()
    val logoutLiveData = MutableLiveData<ResponseResource<*>>()

    // Each call runs its action on viewModelScope; the result arrives in the matching LiveData.
    fun getData(params: HashMap<String, Int>, source: DataSourceIds) = loadSection(source.index, params)

    private fun loadSection(index: Int, params: HashMap<String, *>) =
        viewModelScope.launch { SectionLoadAction(index, this@DashboardViewModel, params).run() }

    // The module list's sections: completed, expired, not started and inactive modules.
    fun loadSectionSix(params: MutableMap<String, Any>) = loadSection(0, HashMap(params))

    fun loadSectionFive(params: MutableMap<String, Any>) = loadSection(2, HashMap(params))

    fun loadSectionTwo(params: MutableMap<String, Any>) = loadSection(4, HashMap(params))

    fun loadSectionThree(params: MutableMap<String, Any>) = loadSection(3, HashMap(params))

    fun markNotificationRead(params: HashMap<String, String>) =
        viewModelScope.launch { ReadByTimeCall(repoRepository, sectionThirteen, params)(this) }

    fun updateNotificationRead(notificationId: String) =
        viewModelScope.launch { SectionPairLoadAction(1, this@DashboardViewModel, notificationId).run() }

    fun getNotificationCount(userId: String) =
        viewModelScope.launch { SectionPairLoadAction(0, this@DashboardViewModel, userId).run() }

    fun saveFcmToken(tokenId: TokenId) =
        viewModelScope.launch { TokenFetchAction(repoRepository, tokenLiveData, tokenId).run() }

    fun uploadProfileImage(fileData: FileData) =
        viewModelScope.launch { downloadFile(repoRepository, sectionSeven, fileData) }

    fun logout() = viewModelScope.launch { LogoutCall(repoRepository, logoutLiveData)(this) }
}

/** The home sections, each with the SectionLoadAction index that fills it. */
enum class DataSourceIds(val index: Int) {
    PRIME_MODULES(5), IN_PROGRESS_COURSES(3), OTHER_MODULES(1), ALL_MODULES(4)
}
