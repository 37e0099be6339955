/*
 * Checks a mobile number with the server and publishes the outcome on validateNumberResponse. The
 * request runs on Dispatchers.IO inside withContext, so the value assignments happen back on the
 * calling context. Success wraps the data unchanged. ApiError and HttpFailure are both logged
 * through the repository's logErrorAnalytics with a fixed URL as the event name, then published as
 * an error carrying the message and code.
 */
package login

import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure

internal suspend fun LoginViewModel.validateNumberCoroutine(mobileNumber: String)
{
    when (val response = withContext(Dispatchers.IO) { loginRepository.doNetworkCall { loginRepository.apiService.validateNumber(mobileNumber) } })
    {
        is ApiSuccess ->
        {
            validateNumberResponse.value = (ResponseResource.success(response.data))
        }

        is ApiError ->
        {
            val errorMessage = response.errorMessage
            val eventName = "https://learning.example:8081/lp-oauth/learner/user/validate/number"
            val errorCode = response.errorCode
            loginRepository.logErrorAnalytics(errorCode, errorMessage, eventName)
            validateNumberResponse.value = (ResponseResource.error(errorMessage, errorCode))
        }

        is HttpFailure ->
        {
            val errorMessage = response.message
            val eventName = "https://learning.example:8081/lp-oauth/learner/user/validate/number"
            val errorCode = response.errorCode
            loginRepository.logErrorAnalytics(errorCode, errorMessage, eventName)
            validateNumberResponse.value = (ResponseResource.error(errorMessage, errorCode))
        }
    }

}
