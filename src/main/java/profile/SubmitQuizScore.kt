/*
 * Fetches the quiz total score through the repository and posts the outcome to the given LiveData:
 * the score string on success, or an error after logging it for analytics.
 */
package profile

import com.zalmevex.agile.learning.models.common.BaseResponse
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agile.learning.models.common.ResponseResource
import app.network.ResponseHandler
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure

class SubmitQuizScore(private val repository: ProfileRepository, private val resultData:MutableLiveData<Any?>){
    suspend fun run() {
        // doNetworkCall yields one of three result types, each handled by a branch below.
        val response = repository.doNetworkCall { repository.apiService.reportQuizResults() }
        when (response) {
            is ApiSuccess -> {
                var output: String? = null
                if (response.data != null) {
                    // output stays null unless both the body and its result's resultData are
                    // non-null; the cast throws ClassCastException if resultData is not a String.
                    if ((response.data as BaseResponse<*>).result != null && response.data.result?.resultData != null) {
                        output = response.data.result?.resultData as String
                    }
                }
                // postValue rather than setValue, because this runs on the IO dispatcher when
                // started from LoadDataCoroutine.
                resultData.postValue(ResponseResource.success<Any?>(output))
            }
            is ApiError -> {
                val errorMessage: String? = response.errorMessage
                val errorCode: Int = response.errorCode
                repository.logErrorAnalytics(
                    errorCode,
                    errorMessage,
                    "https://learning.example:8081/lp-learner/activity/quiz/totalScore"
                )
                ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, resultData)
            }
            is HttpFailure -> {
                // HttpFailure's message is non-null, unlike ApiError's, but both reach the same
                // logging and posting calls.
                val errorMessage: String = response.message
                val errorCode: Int = response.errorCode
                repository.logErrorAnalytics(
                    errorCode,
                    errorMessage,
                    "https://learning.example:8081/lp-learner/activity/quiz/totalScore"
                )
                ResponseHandler.postError(errorCode, ResponseResource.Companion, errorMessage, resultData)
            }
        }
    }

}
