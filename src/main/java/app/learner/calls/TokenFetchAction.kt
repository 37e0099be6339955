/*
 * Sends the device token through doNetworkCall and posts the outcome into the LiveData supplied by
 * the view model. The repository's tokenResponse slot is pointed at that LiveData first, so every
 * branch below posts to it.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.view.notification.TokenId
import app.network.ResponseHandler

internal class TokenFetchAction(
    private val repository: DashboardRepository,
    private val tokenLiveData: MutableLiveData<Any>,
    private val tokenId: TokenId
) {
    suspend fun run() {
        // Must come before any read of tokenResponse, which is lateinit and throws if read while
        // unassigned.
        repository.tokenResponse = tokenLiveData
        val result = repository.doNetworkCall(ApiRequestCoroutine(repository, tokenId, null, 1))
        // Results are delivered through the repository's token LiveData
        when (result) {
            is ApiSuccess -> repository.tokenResponse.postValue(ResponseResource.success<Any?>(result.data))
            is ApiError -> {
                // Each error branch logs to analytics against a fixed endpoint string before
                // ResponseHandler posts the error code and message.
                repository.logErrorAnalytics(result.errorCode, result.errorMessage, "https://api.learning.example:8081/lp-notification/user")
                ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.errorMessage, repository.tokenResponse)
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(result.errorCode, result.message, "https://api.learning.example:8081/lp-notification/user")
                ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.message, repository.tokenResponse)
            }
        }
    }
}
