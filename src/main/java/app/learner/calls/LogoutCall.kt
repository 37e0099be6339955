/*
 * Runs the logout request and publishes its outcome to a LiveData the caller supplies. It is a
 * suspend function object that takes a CoroutineScope. It stores that LiveData on the repository
 * and passes a NetworkCallSuspend with variant 0 to doNetworkCall. It then posts ApiSuccess as a
 * success ResponseResource, and ApiError or HttpFailure as an error one carrying message and code.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.CoroutineScope

class LogoutCall(
    private val viewModel: DashboardRepository,
    private val logoutData: MutableLiveData<ResponseResource<*>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logoutResponse = logoutData
        // Variant 0 makes NetworkCallSuspend cast the repository back to DashboardRepository and
        // call its apiService.logout.
        val result = viewModel.doNetworkCall(NetworkCallSuspend(viewModel, 0))
        // Failures while publishing the result are ignored
        try {
            // There is no else branch, so a result of any other type posts nothing.
            when (result) {
                is ApiSuccess -> {
                    viewModel.logoutResponse.postValue(ResponseResource.success<Any?>(result.data))
                }
                is ApiError -> {
                    // If logErrorAnalytics throws, the catch below swallows it and no error is
                    // posted.
                    viewModel.logErrorAnalytics(result.errorCode, result.errorMessage, "https://learning.example:8081/lp-oauth/learner/user/logout")
                    viewModel.logoutResponse.postValue(
                        ResponseResource.error(
                            result.errorMessage,
                            result.errorCode
                        )
                    )
                }
                is HttpFailure -> {
                    viewModel.logErrorAnalytics(result.errorCode, result.message, "https://learning.example:8081/lp-oauth/learner/user/logout")
                    viewModel.logoutResponse.postValue(
                        ResponseResource.error(
                            result.message,
                            result.errorCode
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }
}
