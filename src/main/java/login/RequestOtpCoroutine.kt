/*
 * Requests an OTP for a user name and publishes the outcome on otpResponse. The call runs on
 * Dispatchers.IO through networkCallCoroutine with code 1, and the result is handled back on the
 * caller's context, so the assignments to otpResponse are not made on IO. Failures are logged with
 * a fixed URL as the event name, then published as an error with their message and code.
 */
package login

import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure

internal suspend fun LoginViewModel.requestOtpCoroutine(userName: String, playStoreKey: String)
{
    when (val response = withContext(Dispatchers.IO) { networkCallCoroutine(userName, playStoreKey, 1) })
    {
        is ApiSuccess ->
        {
            // A null data or result gives a success with a null message rather than an error.
            val successResponse = response.data as BaseResponse<*>?
            val successMessage: String? = successResponse?.result?.message
            otpResponse.value = (ResponseResource.success<String?>(successMessage))
        }

        is ApiError ->
        {
            val errorMessage = response.errorMessage
            val eventName = "https://learning.example:8081/lp-oauth/learner/user/generateOTP"
            val errorCode = response.errorCode
            loginRepository.logErrorAnalytics(errorCode, errorMessage, eventName)
            otpResponse.value = ResponseResource.error(errorMessage, errorCode)
        }

        is HttpFailure ->
        {
            val errorMessage = response.message
            val errorCode = response.errorCode
            val eventName = "https://learning.example:8081/lp-oauth/learner/user/generateOTP"
            loginRepository.logErrorAnalytics(errorCode, errorMessage, eventName)
            otpResponse.value = ResponseResource.error(errorMessage, errorCode)
        }
    }
}
