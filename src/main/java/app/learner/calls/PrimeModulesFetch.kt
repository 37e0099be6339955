/*
 * Fetches a module list for the learner and posts the outcome on the caller's LiveData via
 * repository.moduleResponse. invoke sets that field and runs a ModuleFetchCoroutine, built with
 * the params and the integer 5, through doNetworkCall. It maps ApiSuccess to
 * ResponseResource.success and logs ApiError and HttpFailure to analytics before
 * ResponseHandler.postError posts them.
 */
package app.learner.calls

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource

class PrimeModulesFetch(
    private val repository: DashboardRepository, 
    private val result: MutableLiveData<ResponseResource<Any>>, 
    private val params: HashMap<String, *>
) {

    suspend operator fun invoke(){
        repository.moduleResponse = result
        when(val response = repository.doNetworkCall(ModuleFetchCoroutine(repository,params,5))){
            is ApiSuccess -> repository.moduleResponse.postValue(ResponseResource.success(response.data))
            is ApiError -> {
                repository.logErrorAnalytics(response.errorCode, 
                    response.errorMessage, 
                    "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getPrimeModulesOfTheLearner")
                // The two failure branches differ only in reading errorMessage or message; the
                // error code is passed unchanged to both logging and posting.
                ResponseHandler.postError(response.errorCode, 
                    ResponseResource,
                    error = response.errorMessage,
                    result = repository.moduleResponse)
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(response.errorCode, 
                    response.message, 
                    "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getPrimeModulesOfTheLearner")
                ResponseHandler.postError(response.errorCode, 
                    ResponseResource,
                    error = response.message,
                    result = repository.moduleResponse)
            }
        }
    }
}
