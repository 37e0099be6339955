/*
 * Runs the login request on the repository: it stores the given LiveData in the repository's
 * loginResponse, calls getLoginData through doNetworkCall, and posts a ResponseResource for each
 * of the three result types. Success carries the data unchanged. ApiError and HttpFailure are both
 * logged through logErrorAnalytics with a fixed URL as the event name, then posted as an error
 * with their message and code. postValue may be called off the main thread, and observers receive
 * the value on the main thread.
 */
package login

import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginParam
import com.zalmevex.agile.learning.models.login.LoginData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure

internal suspend fun LoginRepository.loginSubmitCoroutine(loginResponse: MutableLiveData<ResponseResource<LoginData>>, requestParam: LoginParam)
{
    this.loginResponse = loginResponse
    when (val response = doNetworkCall { apiService.getLoginData(requestParam) })
    {
        is ApiSuccess ->
        {
            this.loginResponse.postValue(ResponseResource.success(response.data))
        }
        is ApiError ->
        {
            val errorMessage = response.errorMessage
            val errorCode = response.errorCode
            val eventName = "https://learning.example:8081/lp-oauth/oauth/token"
            logErrorAnalytics(errorCode, errorMessage, eventName)
            this.loginResponse.postValue(ResponseResource.error(errorMessage, errorCode))
        }
        is HttpFailure ->
        {
            val errorMessage = response.message
            val errorCode = response.errorCode
            val eventName = "https://learning.example:8081/lp-oauth/oauth/token"
            logErrorAnalytics(errorCode, errorMessage, eventName)
            this.loginResponse.postValue(ResponseResource.error(errorMessage, errorCode))
        }

    }
}
