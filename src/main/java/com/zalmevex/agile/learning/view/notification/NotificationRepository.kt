/*
 * Fetches notification modules from the notification service and publishes the outcome to a
 * LiveData the caller supplies. getNotificationData switches to the IO dispatcher and runs the
 * request through the inherited doNetworkCall wrapper. It then branches on the three result kinds.
 * A success posts the payload. API errors and HTTP failures are logged to analytics and passed to
 * ResponseHandler for posting. All three branches write to moduleResponse, which holds the
 * caller's LiveData.
 */
package com.zalmevex.agile.learning.view.notification

import app.network.ApiService
import app.network.ResponseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.network.result.NetworkClient
import com.zalmevex.agile.learning.models.common.NotificationBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

class NotificationRepository(var apiService: ApiService) :
    NetworkClient() {
    /**
     * Holds the LiveData from the latest getNotificationData call; it is assigned inside the
     * network-call block.
     */
    lateinit var moduleResponse: MutableLiveData<ResponseResource<NotificationBaseResponse<ArrayList<NotificationModuleData>>>>

    suspend fun getNotificationData(
        notificationResponse: MutableLiveData<ResponseResource<NotificationBaseResponse<ArrayList<NotificationModuleData>>>>,
        param: Map<String, String>
    ) {
        withContext(Dispatchers.IO) {
            when (val result =
                doNetworkCall {
                    moduleResponse = notificationResponse
                    apiService.getNotifications("https://learning.example:8081/lp-notification/notifications", param)
                }

            ) {
                is ApiSuccess -> {
                    // postValue is used rather than setValue because this runs on an IO thread.
                    moduleResponse.postValue(
                        ResponseResource.success(result.data)
                    )
                }
                is ApiError -> {

                    // An API error carries errorMessage, while HttpFailure below carries message;
                    // both are logged with the endpoint.
                    logErrorAnalytics(result.errorCode, result.errorMessage, "https://learning.example:8081/lp-notification/notifications")
                    ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.errorMessage,
                        moduleResponse)

                }
                is HttpFailure -> {
                    logErrorAnalytics(result.errorCode, result.message, "https://learning.example:8081/lp-notification/notifications")
                    ResponseHandler.postError(result.errorCode, ResponseResource.Companion, result.message,
                        moduleResponse)

                }
            }
        }
    }
}
