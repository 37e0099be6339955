/*
 * Downloads a file through callType 0 and reports the outcome on a LiveData supplied by the
 * caller. On success the response data is posted; an ApiError or HttpFailure is first logged to
 * analytics with the media endpoint and then posted as an error through ResponseHandler.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.FileData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.network.ResponseHandler

suspend fun downloadFile(repository:DashboardRepository,h: MutableLiveData<ResponseResource<*>>,param: FileData){
    // Must come before the call, because every post below goes through repository.mediaResponse; a
    // later download on the same repository redirects it.
    repository.mediaResponse = h
    when(val response =repository.doNetworkCall { apiRequest(0,repository,param) }){
        is ApiSuccess ->{
            // postValue allows posting from a background coroutine, and observers receive the
            // value on the main thread.
            repository.mediaResponse.postValue(ResponseResource.success<Any?>(response.data))
        }
        is ApiError ->{
            repository.logErrorAnalytics(response.errorCode, response.errorMessage, "https://learning.example:8081/lp-media/learner/files")
            ResponseHandler.postError(response.errorCode, ResponseResource, response.errorMessage, repository.mediaResponse)
        }
        is HttpFailure -> {
            repository.logErrorAnalytics(response.errorCode, response.message, "https://learning.example:8081/lp-media/learner/files")
            ResponseHandler.postError(response.errorCode, ResponseResource, response.message, repository.mediaResponse)
        }
    }
}
