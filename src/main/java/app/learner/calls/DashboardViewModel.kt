package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

/**
 * All LiveData here is created with the ViewModel, so actions can post immediately, unlike the
 * repository's lateinit fields.
 */
internal class DashboardViewModel(
    val repoRepository: DashboardRepository
) : BaseViewModel() {
    val sectionOne = MutableLiveData<ResponseResource<Any>>()
    val sectionTwo = MutableLiveData<ResponseResource<Any>>()
    val sectionThree = MutableLiveData<ResponseResource<Any>>()
    val sectionFour = MutableLiveData<ResponseResource<Any>>()
    val sectionFive = MutableLiveData<ResponseResource<Any>>()
    val sectionSix = MutableLiveData<ResponseResource<Any>>()
    val sectionSeven = MutableLiveData<Any>()
    val uploadLiveData = MutableLiveData<Any>()
    val tokenLiveData = MutableLiveData<Any>()
    val sectionEleven = MutableLiveData<Any>()
    val sectionTwelve = MutableLiveData<ResponseResource<NotificationCountBaseResponse<*>>>()
    val sectionThirteen = MutableLiveData<ResponseResource<*>>()
    val sectionFourteen = MutableLiveData<ResponseResource<*>>()
    val sectionFifteen = MutableLiveData<Any>()
}
