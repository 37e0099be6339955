/*
 * Sends edited profile data and posts the outcome through the repository's changePasswordData
 * field, which it first points at the given LiveData. The request is built by apiRequest inside
 * doNetworkCall. A success posts the response body. Either failure kind is logged against the
 * edit-profile endpoint before ResponseHandler.postError posts it.
 */
package profile

import androidx.lifecycle.MutableLiveData
import app.learner.calls.apiRequest
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.ProfileData

suspend fun UpdateProfileCoroutine(
    repository: ProfileRepository,
    liveData: MutableLiveData<ResponseResource<BaseResponse<*>?>?>,
    profile: ProfileData?) {

    // ChangePasswordCoroutine uses the same field, so the LiveData from the most recent of the two
    // calls gets both flows' results.
    repository.changePasswordData = liveData

    val result =
        repository.doNetworkCall {
            // The cast throws on a null profile, so callers must pass one.
            apiRequest(11,
                repository,
                profile as Any
            )
        }

    when (result) {

        is ApiSuccess -> {
            repository.changePasswordData.postValue(ResponseResource.success(result.data))
        }

        is ApiError -> {
            val exceptionMessage = result.errorMessage
            val errorCode: Int = result.errorCode
            repository.logErrorAnalytics(errorCode,exceptionMessage,"https://learning.example:8081/lp-oauth/learner/user/edit/profile")
            val errorLiveData = repository.changePasswordData
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, errorLiveData)
        }

        is HttpFailure -> {
            val exceptionMessage = result.message
            val errorCode: Int = result.errorCode

            repository.logErrorAnalytics(errorCode,exceptionMessage,"https://learning.example:8081/lp-oauth/learner/user/edit/profile")
            val errorLiveData = repository.changePasswordData
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, errorLiveData)
        }
    }

}
