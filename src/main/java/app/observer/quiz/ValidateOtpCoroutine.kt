/*
 * Validates an OTP through the repository's network call and publishes the outcome to the caller's
 * LiveData. That LiveData is first stored in repository.validateOtpResponse, and every post goes
 * through that shared slot. Both error branches log analytics before calling
 * ResponseHandler.postError.
 */
package app.observer.quiz

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.signup.ValidateOtp
import app.network.ResponseHandler

suspend fun validateOtpCoroutine(
    repository: OtpRepository,
    resultLiveData: MutableLiveData<ResponseResource<Any?>>,
    otpRequest: ValidateOtp
) {
    // This must run before any post below, or the lateinit read throws. A concurrent call that
    // reassigns the slot would redirect these posts.
    repository.validateOtpResponse = resultLiveData
    val result = repository.doNetworkCall(
        {
            repository.apiService.validateOTPRequest(otpRequest)
        }
    )

    // Only ApiSuccess, ApiError and HttpFailure are handled, so any other result posts nothing.
    when (result) {
        is ApiSuccess -> {
            repository.validateOtpResponse.postValue(
                ResponseResource.success(result.data)
            )
        }
        is ApiError -> {
            val errorMessage = result.errorMessage
            val errorCode = result.errorCode
            val url = "https://portal.example:8081/lp-oauth/learner/user/validateOTP"
            repository.logErrorAnalytics(errorCode,errorMessage,url)
            ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, repository.validateOtpResponse)
        }
        is HttpFailure -> {
            // HttpFailure carries its text in message rather than errorMessage, but it is handled
            // the same way as ApiError.
            val errorMessage = result.message
            val errorCode = result.errorCode
            val url = "https://portal.example:8081/lp-oauth/learner/user/validateOTP"
            repository.logErrorAnalytics(errorCode,errorMessage,url)
            ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, repository.validateOtpResponse)
        }
    }
}
