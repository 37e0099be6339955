/*
 * Loads the user's profile and posts it, or an error, to the given LiveData. The request is the
 * type 0 branch of ProfileScoreCoroutine, run inside the repository's doNetworkCall. The result is
 * then matched as a success, an API error or an HTTP failure. Unlike the change-password and
 * update flows, it posts straight to the parameter and leaves the repository's fields alone.
 */
package profile

import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.profile.ProfileData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure

suspend fun FetchProfileCoroutine(
    repository: ProfileRepository,
    liveData: MutableLiveData<ResponseResource<ProfileData?>?>
) {

    val result =
        repository.doNetworkCall {
            // Type 0 selects the profile request; any other type would fetch the total score
            // instead.
            ProfileScoreCoroutine(repository, 0)
        }

    when (result) {

        is ApiSuccess -> {
            // The safe calls turn a null body or a null result into a success that carries null
            // data.
            val profileDataFromResponse: ProfileData? = (result.data as BaseResponse<*>?)?.result?.resultData as ProfileData?
            liveData.postValue(ResponseResource.success(profileDataFromResponse))
        }

        is ApiError -> {
            val exceptionMessage = result.errorMessage
            val errorCode: Int = result.errorCode
            repository.logErrorAnalytics(
                errorCode,
                exceptionMessage,
                "https://learning.example:8081/lp-oauth/learner/user/profile"
            )
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, liveData)
        }

        is HttpFailure -> {
            val exceptionMessage = result.message
            val errorCode: Int = result.errorCode

            repository.logErrorAnalytics(
                errorCode,
                exceptionMessage,
                "https://learning.example:8081/lp-oauth/learner/user/profile"
            )
            ResponseHandler.postError(errorCode, ResponseResource.Companion, exceptionMessage, liveData)
        }
    }

}
