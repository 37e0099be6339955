/*
 * Makes notification fetch results observable. Each call to getNotificationData launches a
 * coroutine in the view model's scope, which passes the shared LiveData and the query parameters
 * to the repository so it can fill in the result.
 */
package com.zalmevex.agile.learning.view.notification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.NotificationBaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.launch

class NotificationViewModel constructor(private val notificationRepository: NotificationRepository) :
    BaseViewModel() {

    val notificationData by lazy {
        MutableLiveData<ResponseResource<NotificationBaseResponse<ArrayList<NotificationModuleData>>>>()
    }

    fun getNotificationData(param: Map<String, String>) {
        // viewModelScope is cancelled when the view model is cleared.
        viewModelScope.launch {
            notificationRepository.getNotificationData(notificationData, param)
        }
    }
}
