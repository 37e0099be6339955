/*
 * Holds the ApiService and the LiveData slots that the call actions fill. Each action assigns its
 * own LiveData to a slot, runs doNetworkCall inherited from NetworkClient, and posts the outcome
 * to that slot. The slots are lateinit, so reading one before an action has assigned it throws
 * UninitializedPropertyAccessException.
 */
package app.learner.calls

import com.zalmevex.agile.learning.models.common.ResponseResource
import androidx.lifecycle.MutableLiveData
import app.network.result.NetworkClient
import app.network.ApiService

class DashboardRepository(
    val apiService: ApiService
) : NetworkClient() {
    lateinit var allModuleResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var coursesModuleResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var latestResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var inProgressResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var coursesResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var moduleResponse: MutableLiveData<ResponseResource<Any>>
    lateinit var logoutResponse: MutableLiveData<ResponseResource<*>>
    lateinit var uploadResponse: MutableLiveData<Any>
    lateinit var tokenResponse: MutableLiveData<Any>
    lateinit var mediaResponse: MutableLiveData<ResponseResource<*>>
    lateinit var readFromtrayResponse: MutableLiveData<ResponseResource<*>>
    lateinit var readFromListResponse: MutableLiveData<ResponseResource<*>>
}
