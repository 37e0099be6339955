/*
 * Exposes one LiveData per dashboard result and starts each load on viewModelScope, so the work is
 * cancelled when the view model is cleared. Module-list loads go through loadSection, which builds
 * a SectionLoadAction that picks a fetch by index. Notification count and read go through
 * NotificationLoadAction in the same way. Token, upload, read-by-time and logout build their call
 * objects directly. Callers observe the LiveData rather than a return value.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.profile.FileData
import com.zalmevex.agile.learning.view.notification.TokenId
import kotlinx.coroutines.launch
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

class DashboardViewModel(
    val repoRepository: DashboardRepository
) : BaseViewModel() {
    /**
     * The UI observes these, and SectionLoadAction and NotificationLoadAction read them through
     * the view model and hand them to the fetches that post into them.
     */
    val primeModules = MutableLiveData<ResponseResource<Any>>()
    val latestModules = MutableLiveData<ResponseResource<Any>>()
    val inProgressModules = MutableLiveData<ResponseResource<Any>>()
    val coursesAndModules = MutableLiveData<ResponseResource<Any>>()
    val courseModules = MutableLiveData<ResponseResource<Any>>()
    val allAssignedModules = MutableLiveData<ResponseResource<Any>>()
    val profileImageUpload = MutableLiveData<ResponseResource<*>>()
    val uploadLiveData = MutableLiveData<Any>()
    val tokenLiveData = MutableLiveData<Any>()
    val notificationCount = MutableLiveData<ResponseResource<NotificationCountBaseResponse<*>>>()
    val notificationsReadByTime = MutableLiveData<ResponseResource<*>>()
    val notificationRead = MutableLiveData<ResponseResource<*>>()
    val errorCount = MutableLiveData<Int>()
    val logoutLiveData = MutableLiveData<ResponseResource<*>>()

    // Each call runs its action on viewModelScope; the result arrives in the matching LiveData.
    fun getData(params: HashMap<String, Int>, source: DataSourceIds) = loadSection(source.index, params)

    /**
     * Returns the launched Job, and SectionLoadAction runs the fetch for the index on
     * Dispatchers.IO.
     */
    private fun loadSection(index: Int, params: HashMap<String, *>) =
        viewModelScope.launch { SectionLoadAction(index, this@DashboardViewModel, params).run() }

    // The module list's sections: all assigned, a course's, the latest and the in-progress modules.
    fun loadAllAssignedModules(params: MutableMap<String, Any>) = loadSection(0, HashMap(params))

    /**
     * HashMap(params) makes a shallow copy, so later edits to the caller's map don't reach the
     * running fetch; index 2 fills courseModules.
     */
    fun loadCourseModules(params: MutableMap<String, Any>) = loadSection(2, HashMap(params))

    fun loadLatestModules(params: MutableMap<String, Any>) = loadSection(4, HashMap(params))

    fun loadInProgressModules(params: MutableMap<String, Any>) = loadSection(3, HashMap(params))

    fun markNotificationRead(params: HashMap<String, String>) =
        viewModelScope.launch { ReadByTimeCall(repoRepository, notificationsReadByTime, params)(this) }

    /**
     * Index 1 sends NotificationLoadAction to the read-notification call, which posts into
     * notificationRead; getNotificationCount below uses index 0.
     */
    fun updateNotificationRead(notificationId: String) =
        viewModelScope.launch { NotificationLoadAction(1, this@DashboardViewModel, notificationId).run() }

    fun getNotificationCount(userId: String) =
        viewModelScope.launch { NotificationLoadAction(0, this@DashboardViewModel, userId).run() }

    fun saveFcmToken(tokenId: TokenId) =
        viewModelScope.launch { TokenFetchAction(repoRepository, tokenLiveData, tokenId).run() }

    fun uploadProfileImage(fileData: FileData) =
        viewModelScope.launch { downloadFile(repoRepository, profileImageUpload, fileData) }

    fun logout() = viewModelScope.launch { LogoutCall(repoRepository, logoutLiveData)(this) }
}

/** The home sections, each with the SectionLoadAction index that fills it. */
enum class DataSourceIds(val index: Int) {
    /**
     * ALL_MODULES carries 4, so getData with it runs the same fetch as loadLatestModules and fills
     * latestModules.
     */
    PRIME_MODULES(5), IN_PROGRESS_COURSES(3), OTHER_MODULES(1), ALL_MODULES(4)
}
