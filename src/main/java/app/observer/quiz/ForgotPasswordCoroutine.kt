/*
 * Sends a password-reset request for one user and publishes the outcome on a LiveData supplied by
 * the caller. run first installs that LiveData as the repository's forgotPassword field, then lets
 * the repository's doNetworkCall wrap the type-0 AccountRequestCoroutine call, and finally
 * branches on the result. Success data is posted as a success resource. An API error or an HTTP
 * failure is logged to analytics with its code and message, then handed to ResponseHandler to post
 * an error on the same field.
 */
package app.observer.quiz

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.signup.UserData

class ForgotPasswordCoroutine(
    private val repository: OtpRepository,
    private val forgotPasswordLiveData: MutableLiveData<ResponseResource<Any?>>,
    private val userData: UserData
) {
    suspend fun run() {

        // This must come before the call, because every branch below posts through
        // repository.forgotPassword rather than through the constructor field.
        repository.forgotPassword = forgotPasswordLiveData

        when (val response =
            repository.doNetworkCall {
                AccountRequestCoroutine(
                    0,
                    repository,
                    userData
                ).execute()

            }) {
            is ApiSuccess -> {
                repository.forgotPassword.postValue(
                    ResponseResource.success(response.data)
                )
            }
            is ApiError -> {
                val message = response.errorMessage
                val errorCode = response.errorCode
                repository.logErrorAnalytics(
                    errorCode, message,
                    "https://learning-api.example:8081/lp-oauth/learner/user/forgetPassword"
                )
                ResponseHandler.postError(
                    errorCode,
                    ResponseResource.Companion, message,
                    repository.forgotPassword
                )

            }
            is HttpFailure -> {
                val message = response.message
                val errorCode = response.errorCode
                repository.logErrorAnalytics(
                    errorCode, message,
                    "https://learning-api.example:8081/lp-oauth/learner/user/forgetPassword"
                )
                ResponseHandler.postError(
                    errorCode,
                    ResponseResource.Companion, message,
                    repository.forgotPassword
                )
            }

        }


    }
}
