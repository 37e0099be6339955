/*
 * Runs the login call through the repository's doNetworkCall and posts the outcome to the caller's
 * LiveData. A success is wrapped by ResponseResource.success, while an API error or HTTP failure
 * is logged through logErrorAnalytics and then posted through ResponseHandler.postError.
 */
package app.login

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.login.LoginSdkParam

suspend fun loginRequest(
	repository: LoginRepository,
	loginResult: MutableLiveData<ResponseResource<Any>>,
	loginParam: LoginSdkParam
) {


	// Assigned first so every branch below posts to this caller's LiveData; each later call
	// replaces it on the shared repository.
	repository.loginResponse = loginResult

	val result = repository.doNetworkCall {
		repository.apiService.login(loginParam)
	}


	// Only these three result kinds post anything, so any other result leaves the LiveData
	// unchanged.
	when (result) {
		is ApiSuccess -> {
			repository.loginResponse.postValue(
				ResponseResource.success(
					data = result.data
				)
			)
		}
		is ApiError -> {
			repository.logErrorAnalytics(
				errorCode = result.errorCode,
				errorMessage = result.errorMessage,
				apiName = "https://lnd.portal.example:8081/lp-oauth/oauth/token"
			)
			ResponseHandler.postError(
				result.errorCode,
				ResponseResource,
				result.errorMessage,
				repository.loginResponse
			)
		}
		is HttpFailure -> {
			repository.logErrorAnalytics(
				errorCode = result.errorCode,
				errorMessage = result.message,
				apiName = "https://lnd.portal.example:8081/lp-oauth/oauth/token"
			)
			ResponseHandler.postError(result.errorCode, ResponseResource, result.message, repository.loginResponse)
		}
	}
}
