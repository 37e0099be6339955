/*
 * Keeps a module screen's state for the fragment and its host: the selected module, its status,
 * its activity list and page index, and the LiveData for loaded activities. Progress updates are
 * sent by launching ProgressUpdateCoroutine in the view model's scope.
 */
package app.webview

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.ResponseResource
import androidx.lifecycle.viewModelScope
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import kotlinx.coroutines.launch
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.notification.IndexedProvider
import java.util.ArrayList

class ModuleDetailViewModel(val repository: ModuleDetailRepository) : BaseViewModel() {
    var pageIndex: Int = 0
    var activityList: ArrayList<ActivityData>? = null
    var progressStatus: String? = null
    var selectedModule: ModuleData? = null

    init {
        lazy(IndexedProvider(13))
        lazy(IndexedProvider(14))
    }

    /**
     * The fragment observes this for the activity load it starts.
     */
    val activitiesLiveData = MutableLiveData<ResponseResource<Any?>>()
    val lazyUpdateProgressLiveData = lazy(IndexedProvider(15))

    /** The progress being sent, which the update fills with the server's answer. */
    @Suppress("UNCHECKED_CAST")
    val lazyStatus: MutableLiveData<ActivityLocalProgress>
        get() = lazyUpdateProgressLiveData.value as MutableLiveData<ActivityLocalProgress>

    fun progressUpdateCoroutine(progress: LearnerActivityProgress) {
        // caseIndex 1 makes ProgressUpdateCoroutine pass lazyUpdateProgressLiveData to the worker,
        // creating that LiveData if needed.
        viewModelScope.launch(block = ProgressUpdateCoroutine(this, progress, null, 1))
    }
}
