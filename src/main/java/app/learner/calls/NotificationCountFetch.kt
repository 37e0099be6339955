/*
 * Asks the notification service for a count and reports it on the caller's LiveData. It posts
 * straight to the constructor's LiveData rather than a repository field. It calls
 * apiService.getNotificationCount inside a lambda given to doNetworkCall, sending the payload
 * string with the endpoint path. Failures are logged to analytics and forwarded to
 * ResponseHandler.postError, and invoke also returns a value.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.NotificationCountBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

class NotificationCountFetch(
    private val repository: DashboardRepository, 
    private val result: MutableLiveData<ResponseResource<NotificationCountBaseResponse<*>>>, 
    private val payload: String
) {

    /**
     * The when is used as an expression: on success the result is the count body or null, and on
     * failure it is whatever ResponseHandler.postError returns.
     */
    suspend operator fun invoke():Any?{
        return when(val response = repository.doNetworkCall { 
            repository.apiService.getNotificationCount("https://learning.example:8081/lp-notification/notification/count",payload)
        })
        {
            is ApiSuccess -> {
                // The cast to a nullable type lets a null body through but throws
                // ClassCastException for a non-null body of another type.
                val countResponse = response.data as NotificationCountBaseResponse<*>?
                // Posts and returns the count only when the body is present
                countResponse?.also { result.postValue(ResponseResource.success(it)) }
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(response.errorCode, 
                    response.message, 
                    "https://learning.example:8081/lp-notification/notification/count")
                ResponseHandler.postError(response.errorCode, 
                    ResponseResource,
                    error = response.message,
                    result = result)
            }
            is ApiError -> {
                repository.logErrorAnalytics(response.errorCode, 
                    response.errorMessage, 
                    "https://learning.example:8081/lp-notification/notification/count")
                ResponseHandler.postError(response.errorCode, 
                    ResponseResource,
                    error = response.errorMessage,
                    result = result)
            }
        }
    }
}
