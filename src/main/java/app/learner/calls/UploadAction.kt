/*
 * Uploads a file through doNetworkCall and posts success or error into the LiveData supplied by
 * the caller, after pointing the repository's uploadResponse slot at it.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.network.ResponseHandler
import upload.UploadRequest

internal class UploadAction(
    private val repository: DashboardRepository,
    private val uploadLiveData: MutableLiveData<Any>,
    private val firstArg: String,
    private val secondArg: UploadRequest
) {
    suspend fun run() {
        repository.uploadResponse = uploadLiveData
        // Mode 0 makes LoginAction call apiService.uploadFile(firstArg, secondArg). The repository
        // goes in the middle slot because LoginAction casts its second argument to
        // DashboardRepository in that mode.
        val result = repository.doNetworkCall(LoginAction(0, firstArg, repository, secondArg))
        // Results are delivered through the repository's upload LiveData
        when (result) {
            is ApiSuccess -> repository.uploadResponse.postValue(ResponseResource.success<Any?>(result.data))
            is ApiError -> {
                // firstArg, the path given to uploadFile, is also the endpoint label for
                // analytics.
                repository.logErrorAnalytics(result.errorCode, result.errorMessage, firstArg)
                ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.errorMessage, repository.uploadResponse)
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(result.errorCode, result.message, firstArg)
                ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.message, repository.uploadResponse)
            }
        }
    }
}
