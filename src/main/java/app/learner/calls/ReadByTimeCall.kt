/*
 * Sends the notification readByTime request with the caller's parameters and publishes the outcome
 * to the caller's LiveData. It points the repository's readFromtrayResponse at that LiveData and
 * hands a ModuleFetchCoroutine with the params and variant 6 to doNetworkCall. It then posts
 * success data, or an error message and code, logging failures to analytics first.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import kotlinx.coroutines.CoroutineScope

class ReadByTimeCall(
    private val viewModel: DashboardRepository,
    private val trayData: MutableLiveData<ResponseResource<*>>,
    private val params: HashMap<String, *>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.readFromtrayResponse = trayData
        val result = viewModel.doNetworkCall(ModuleFetchCoroutine(viewModel, params, 6))
        // Failures while publishing the result are ignored
        try {
            // Each branch posts through the repository field, not trayData. If another call
            // replaces readFromtrayResponse while this request is pending, the result reaches that
            // newer LiveData.
            when (result) {
                is ApiSuccess -> {
                    // postValue lets this run off the main thread; LiveData delivers the value on
                    // the main thread later.
                    viewModel.readFromtrayResponse.postValue(ResponseResource.success<Any?>(result.data))
                }
                is ApiError -> {
                    viewModel.logErrorAnalytics(result.errorCode, result.errorMessage, "https://learning.example:8081/lp-notification/notification/readByTime")
                    viewModel.readFromtrayResponse.postValue(
                        ResponseResource.error(
                            result.errorMessage,
                            result.errorCode
                        )
                    )
                }
                is HttpFailure -> {
                    viewModel.logErrorAnalytics(result.errorCode, result.message, "https://learning.example:8081/lp-notification/notification/readByTime")
                    viewModel.readFromtrayResponse.postValue(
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
