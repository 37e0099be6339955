/*
 * Sends the notification read request for a single notification id and publishes the outcome to
 * the caller's LiveData. readFromListResponse is set to that LiveData first. A
 * NotificationActionFetch with the id and variant 1 then goes to doNetworkCall. The ApiSuccess,
 * ApiError or HttpFailure result becomes a success or error ResponseResource posted there.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.CoroutineScope

class ReadNotificationCall(
    private val viewModel: DashboardRepository,
    private val readListData: MutableLiveData<ResponseResource<*>>,
    private val notificationId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This must come before the posts below, which read this field; any LiveData stored here
        // earlier gets no results from this call.
        viewModel.readFromListResponse = readListData
        val result = viewModel.doNetworkCall(NotificationActionFetch(viewModel, notificationId, 1))
        // Failures while publishing the result are ignored
        try {
            when (result) {
                is ApiSuccess -> {
                    viewModel.readFromListResponse.postValue(ResponseResource.success<Any?>(result.data))
                }
                is ApiError -> {
                    viewModel.logErrorAnalytics(result.errorCode, result.errorMessage, "https://learning.example:8081/lp-notification/notification/read")
                    viewModel.readFromListResponse.postValue(
                        ResponseResource.error(
                            result.errorMessage,
                            result.errorCode
                        )
                    )
                }
                is HttpFailure -> {
                    // HttpFailure exposes message rather than errorMessage but is posted in the
                    // same error shape, so observers handle both alike.
                    viewModel.logErrorAnalytics(result.errorCode, result.message, "https://learning.example:8081/lp-notification/notification/read")
                    viewModel.readFromListResponse.postValue(
                        ResponseResource.error(
                            result.message,
                            result.errorCode
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }
}
