/*
 * Runs the learner module search through doNetworkCall and reports the outcome on the given
 * LiveData. On success, the nested result data is posted as a success resource and also returned.
 * On an HTTP failure or an API error, the error is logged together with the search endpoint's
 * address and passed to ResponseHandler.postError, whose value becomes the return value.
 */
package app.learner.search

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.network.ResponseHandler
import com.zalmevex.agile.learning.models.common.BaseResponse

suspend fun LearnerApiRepository.searchModules(resultLiveData: MutableLiveData<ResponseResource<*>>, params: HashMap<String, Any>): Any? =
    when (val result =
        doNetworkCall { apiService.searchLearnerModules(params) }) {
        is ApiSuccess -> {
            (result.data as BaseResponse<*>?)?.result?.resultData?.also {
                resultLiveData.postValue(
                    ResponseResource.success<Any?>(
                        it
                    )
                )
            }
        }
        is HttpFailure -> {
            // HttpFailure carries its text in message and ApiError carries it in errorMessage;
            // apart from that, the two error paths do the same thing.
            logErrorAnalytics(
                result.errorCode,
                result.message,
                "https://lms.example:8081/lp-learner/learnerApp/learnerContent/search/learnerModules/nameAndTags/"
            )
            ResponseHandler.postError(
                result.errorCode,
                ResponseResource.Companion,
                result.message,
                resultLiveData
            )
        }
        is ApiError -> {
            logErrorAnalytics(
                result.errorCode,
                result.errorMessage,
                "https://lms.example:8081/lp-learner/learnerApp/learnerContent/search/learnerModules/nameAndTags/"
            )
            ResponseHandler.postError(
                result.errorCode,
                ResponseResource.Companion,
                result.errorMessage,
                resultLiveData
            )
        }
    }
