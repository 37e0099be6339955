package app.learner.calls

import com.zalmevex.agile.learning.models.common.ResponseResource
import androidx.lifecycle.MutableLiveData
import app.network.result.NetworkClient
import app.network.ApiService

/**
 * Reading any lateinit LiveData here before it is assigned throws
 * UninitializedPropertyAccessException; the upload and token actions assign theirs just before
 * calling.
 */
class DashboardRepository(
    val apiService: ApiService
) : NetworkClient() {
    lateinit var sectionSix: MutableLiveData<Any>
    lateinit var sectionFive: MutableLiveData<Any>
    lateinit var sectionTwo: MutableLiveData<Any>
    lateinit var sectionThree: MutableLiveData<Any>
    lateinit var sectionFour: MutableLiveData<Any>
    lateinit var sectionOne: MutableLiveData<Any>
    lateinit var sectionSeven: MutableLiveData<Any>
    lateinit var uploadResponse: MutableLiveData<Any>
    lateinit var tokenResponse: MutableLiveData<Any>
    lateinit var mediaResponse: MutableLiveData<ResponseResource<*>>
    lateinit var sectionTen: MutableLiveData<Any>
    lateinit var sectionNine: MutableLiveData<Any>
    lateinit var sectionEight: MutableLiveData<Any>
}
