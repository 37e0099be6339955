/*
 * Requests an OTP for a mobile number and reports the outcome on a LiveData passed in by the
 * caller. run stores that LiveData in the repository's otpResponse field, then calls generateOtp
 * on the repository's API service inside doNetworkCall. ApiSuccess is posted as a success
 * resource. ApiError and HttpFailure are each logged to analytics and turned into an error
 * resource by ResponseHandler. Unlike the signup and reset flows, it calls the API service
 * directly instead of going through AccountRequestCoroutine.
 */
package app.observer.quiz

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.signup.Mobile

class SendOtpCoroutine(

    private val repository: OtpRepository,
    private val otpLiveData: MutableLiveData<ResponseResource<Any?>>,
    private val mobile: Mobile
) {

    suspend fun run() {
        // This is set first so that the posts below reach the observer that owns otpLiveData.
        repository.otpResponse = otpLiveData

        when (val response =
            repository.doNetworkCall {

                repository.apiService.generateOtp(
                    mobile,
                    "https://learning-api.example:8081/lp-oauth/learner/user/generateOTP"
                )


            }) {
            is ApiSuccess -> {
                repository.otpResponse.postValue(
                    ResponseResource.success(response.data)
                )
            }
            is ApiError -> {
                val message = response.errorMessage
                val errorCode = response.errorCode
                repository.logErrorAnalytics(
                    errorCode, message,
                    "https://learning-api.example:8081/lp-oauth/learner/user/generateOTP"
                )
                ResponseHandler.postError(
                    errorCode,
                    ResponseResource.Companion, message,
                    repository.otpResponse
                )

            }
            is HttpFailure -> {
                val message = response.message
                val errorCode = response.errorCode
                repository.logErrorAnalytics(
                    errorCode, message,
                    "https://learning-api.example:8081/lp-oauth/learner/user/generateOTP"
                )
                ResponseHandler.postError(
                    errorCode,
                    ResponseResource.Companion, message,
                    repository.otpResponse
                )
            }

        }


    }
}
