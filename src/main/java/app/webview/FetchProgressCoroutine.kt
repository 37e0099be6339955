/*
 * Fetches a module's activity progress through the repository's network call and posts the outcome
 * to a LiveData supplied by the caller. Invoking it first points the repository's moduleActivity
 * at that LiveData. Each of the three result kinds then becomes either a success resource or an
 * error that is logged and posted through ResponseHandler.
 */
package app.webview

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.learner.calls.ApiRequestCoroutine
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource

class FetchProgressCoroutine(
    private val repository: ModuleDetailRepository,
    private val resultLiveData: MutableLiveData<ResponseResource<Any?>>,
    private val params: HashMap<String, Any>?
) {
    suspend operator fun invoke() {
        // This must come before any post, because moduleActivity is lateinit and every branch
        // below writes through it.
        repository.moduleActivity = resultLiveData
        when (val result = repository.doNetworkCall(ApiRequestCoroutine(repository, params, null, 8))) {
            is ApiSuccess -> {
                repository.moduleActivity.postValue(ResponseResource.success(result.data))
            }

            is ApiError -> {
                // Both failure branches log the code, message and endpoint to analytics before
                // posting the error, so each failure is recorded as well as shown.
                repository.logErrorAnalytics(result.errorCode,result.errorMessage,"https://learning.example:8081/lp-learner/learnerApp/learnerContent/getModuleActivitiesProgressOfTheLearner")
                ResponseHandler.postError(
                    result.errorCode,
                    ResponseResource,
                    result.errorMessage,
                    repository.moduleActivity
                )
            }

            is HttpFailure -> {
                repository.logErrorAnalytics(result.errorCode,result.message,"https://learning.example:8081/lp-learner/learnerApp/learnerContent/getModuleActivitiesProgressOfTheLearner")
                ResponseHandler.postError(
                    result.errorCode,
                    ResponseResource,
                    result.message,
                    repository.moduleActivity
                )
            }
        }
    }
}
