package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel

/**
 * All LiveData here is created with the ViewModel, so actions can post immediately, unlike the
 * repository's lateinit fields.
 */
internal class DashboardViewModel(
    val repoRepository: DashboardRepository
) : BaseViewModel() {
    val sectionOne = MutableLiveData<Any>()
    val sectionTwo = MutableLiveData<Any>()
    val sectionThree = MutableLiveData<Any>()
    val sectionFour = MutableLiveData<Any>()
    val sectionFive = MutableLiveData<Any>()
    val sectionSix = MutableLiveData<Any>()
    val sectionSeven = MutableLiveData<Any>()
    val uploadLiveData = MutableLiveData<Any>()
    val tokenLiveData = MutableLiveData<Any>()
    val sectionEleven = MutableLiveData<Any>()
    val sectionTwelve = MutableLiveData<Any>()
    val sectionThirteen = MutableLiveData<Any>()
    val sectionFourteen = MutableLiveData<Any>()
    val sectionFifteen = MutableLiveData<Any>()
}
