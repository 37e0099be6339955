/*
 * Runs the performance-progress request through the repository's network wrapper and turns each of
 * its three result kinds into a LiveData post. A success unwraps the payload. API and HTTP
 * failures are both logged to analytics and passed to ResponseHandler.postError; they differ only
 * in where the message is read from.
 */
package performance

import androidx.lifecycle.MutableLiveData
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.PerformanceProgress
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource

/**
 * Each call posts exactly one ResponseResource to data: either success with the result, or an
 * error built by ResponseHandler.postError.
 */
suspend fun fetchPerformanceCoroutine(repository: PerformanceRepository, data: MutableLiveData<ResponseResource<PerformanceProgress?>>) {
    val response =
        repository.doNetworkCall { repository.apiService.performanceProgress() }
    when (response) {
        is ApiSuccess -> {
            // The unchecked cast and safe calls yield null if the data, result or resultData level
            // is missing, so a success can be posted with a null PerformanceProgress.
            val performanceProgress = (response.data as BaseResponse<PerformanceProgress>?)?.result?.resultData
            // postValue lets this run off the main thread; if several posts land before the
            // observer runs, it sees only the latest.
            data.postValue(ResponseResource.success(performanceProgress))
        }
        is ApiError -> {
            val errorMessage = response.errorMessage
            val errorCode = response.errorCode
            repository.logErrorAnalytics(
                errorCode, errorMessage,
                "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getLearnerPerformanceModuleProgressDistributionMap"
            )
            ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, data)
        }
        is HttpFailure -> {
            // HttpFailure carries its text in message rather than errorMessage; otherwise this
            // branch mirrors the ApiError one.
            val errorMessage = response.message
            val errorCode = response.errorCode
            repository.logErrorAnalytics(
                errorCode, errorMessage,
                "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getLearnerPerformanceModuleProgressDistributionMap"
            )
            ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, data)
        }
    }
}
