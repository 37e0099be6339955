/*
 * Runs one quiz request through the repository's doNetworkCall and posts the outcome to
 * resultData. A type of 0 asks for the activity's quiz list, and any other type asks for the quiz
 * result. A successful result has its options marked selected and correct from the user's answers
 * before it is posted. ApiError and HttpFailure are both logged with the endpoint and then posted
 * as a BaseResponse whose Status is "failure", so one LiveData carries both success and failure.
 * postValue lets this suspend function complete off the main thread.
 */
package app.quiz

import androidx.lifecycle.MutableLiveData
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse

suspend fun fetchQuizResult(
    type: Int,
    repository: QuizRepository,
    resultData: MutableLiveData<Any>?,
    requestBody: MutableMap<String, Any>
) {

    // Only 0 selects the list request; every other value, negative ones included, takes the result
    // branch.
    if (type == 0) {
        when (val result =
            repository.doNetworkCall {
                repository.apiService.getAllByActivityId(
                    "https://learning.example:8081/lp-learner/activity/quiz/getAllByActivityId",
                    requestBody
                )
            }) {
            is ApiSuccess -> resultData?.postValue(result.data)

            is ApiError -> {
                repository.logErrorAnalytics(
                    result.errorCode,
                    result.errorMessage,
                    "https://learning.example:8081/lp-learner/activity/quiz/getAllByActivityId"
                )
                // When resultData is null the failure is still logged, but nothing is posted.
                resultData?.postValue(
                    BaseResponse<Any?>(
                        Status(
                            "failure",

                            result.errorMessage
                        )
                    )
                )
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(
                    result.errorCode,
                    result.message,
                    "https://learning.example:8081/lp-learner/activity/quiz/getAllByActivityId"
                )
                resultData?.postValue(
                    BaseResponse<Any?>(
                        Status(
                            "failure",

                            result.message
                        )
                    )
                )
            }
        }
    } else {


        when (val result =
            repository.doNetworkCall {
                repository.apiService.getQuizResult(
                    "https://learning.example:8081/lp-learner/activity/quiz/get/quiz/result",
                    requestBody
                )
            }) {
            is ApiSuccess -> {

                (result.data as BaseResponse<QuizResultResponse>?)?.result?.resultData?.userQuizReport?.quizReportList?.forEach { it ->
                    it.quizQuestion.options.forEach { option ->
                        it.userAnswer?.let { userAnswer ->
                            if (userAnswer.contains(option.optionName)) {
                                // Selection is only ever set to true here, never cleared, and it
                                // depends on userAnswer containing the option's name.
                                option.selected = true
                            }
                            // Options of unanswered questions, where userAnswer is null, keep
                            // their flags; a null correctOption gives false.
                            option.correct = it.quizQuestion.correctOption?.contains(option.optionName) ?: false
                        }
                    }
                }

                // The object just changed in place is posted, so observers see the selected and
                // correct flags.
                resultData?.postValue(result.data)
            }

            is ApiError -> {
                repository.logErrorAnalytics(
                    result.errorCode,
                    result.errorMessage,
                    "https://learning.example:8081/lp-learner/activity/quiz/get/quiz/result"
                )
                resultData?.postValue(
                    BaseResponse<Any?>(
                        Status(
                            "failure",

                            result.errorMessage
                        )
                    )
                )
            }
            is HttpFailure -> {
                repository.logErrorAnalytics(
                    result.errorCode,
                    result.message,
                    "https://learning.example:8081/lp-learner/activity/quiz/get/quiz/result"
                )
                resultData?.postValue(
                    BaseResponse<Any?>(
                        Status(
                            "failure",

                            result.message
                        )
                    )
                )
            }
        }
    }


}
