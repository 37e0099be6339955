/*
 * Requests the learner's in-progress modules and publishes the outcome through a LiveData held on
 * the repository. invoke stores the constructor's LiveData in repository.inProgressResponse and
 * runs a ModuleFetchCoroutine, built with the params and the integer 3, through doNetworkCall. It
 * then matches the result against ApiSuccess, ApiError and HttpFailure. Success data goes out via
 * postValue; each failure is first reported to analytics and then passed to
 * ResponseHandler.postError.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource

/**
 * Fetches in-progress modules for the current learner.
 *
 * @param repository The repository that performs the network operation.
 * @param result The LiveData object to post the result to (ResponseResource<Any>).
 * @param params Request parameters passed to the fetch call.
 */
class InProgressModulesFetch(
    private val repository: DashboardRepository,
    private val result: MutableLiveData<ResponseResource<Any>>,
    private val params: HashMap<String, *>
) {

    suspend operator fun invoke() {
        // Set before the suspending call so that the repository already refers to this LiveData
        // while the request runs.
        repository.inProgressResponse = result
        when (val response = repository.doNetworkCall(ModuleFetchCoroutine(repository, params, 3))) {
            is ApiSuccess -> repository.inProgressResponse.postValue(ResponseResource.success(response.data))
            is ApiError -> {
                repository.logErrorAnalytics(
                    response.errorCode,
                    response.errorMessage,
                    "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getInProgressModulesOfTheLearner"
                )
                ResponseHandler.postError(
                    response.errorCode,
                    ResponseResource,
                    error = response.errorMessage,
                    result = repository.inProgressResponse
                )
            }
            is HttpFailure -> {
                // HttpFailure supplies its text as message, where ApiError uses errorMessage; the
                // code and endpoint path are logged the same way in both branches.
                repository.logErrorAnalytics(
                    response.errorCode,
                    response.message,
                    "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getInProgressModulesOfTheLearner"
                )
                ResponseHandler.postError(
                    response.errorCode,
                    ResponseResource,
                    error = response.message,
                    result = repository.inProgressResponse
                )
            }
        }
    }
}
