/*
 * Sends a password change through the repository's network wrapper and reports the outcome on a
 * LiveData. The given LiveData is first stored in the repository's changePasswordData field, and
 * every later post goes through that field rather than through the parameter. A success posts the
 * response body. An API error or HTTP failure is logged with its code, message and endpoint and
 * then handed to ResponseHandler.postError.
 */
package profile

import androidx.lifecycle.MutableLiveData
import app.learner.calls.ApiRequestCoroutine
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.ChangePassword

suspend fun ChangePasswordCoroutine(
    repository: ProfileRepository,
    liveData: MutableLiveData<ResponseResource<BaseResponse<*>?>?>,  password: ChangePassword) {

    // UpdateProfileCoroutine assigns this same field, so whichever of the two ran last receives
    // the posts of both.
    repository.changePasswordData = liveData

    val result =
        repository.doNetworkCall(
            ApiRequestCoroutine(
                repository,
                password, null, 10
            )
        )

    when (result) {

        is ApiSuccess -> {
            repository.changePasswordData.postValue(ResponseResource.success(result.data))
        }

        is ApiError -> {
            val exceptionMessage = result.errorMessage
            val errorCode: Int = result.errorCode
            repository.logErrorAnalytics(errorCode,exceptionMessage,"https://learning.example:8081/lp-oauth/learner/user/changePassword")
            val errorLiveData = repository.changePasswordData
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, errorLiveData)
        }

        is HttpFailure -> {
            val exceptionMessage = result.message
            val errorCode: Int = result.errorCode

            repository.logErrorAnalytics(errorCode,exceptionMessage,"https://learning.example:8081/lp-oauth/learner/user/changePassword")
            val errorLiveData = repository.changePasswordData
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, errorLiveData)
        }
    }

}
