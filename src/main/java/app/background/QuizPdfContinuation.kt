/*
 * Two suspend helpers drive a quiz screen through LiveData. The first adds up per-question reports
 * into a result request, sends it through the quiz repository and posts either the response data
 * or an error BaseResponse. The second updates which options are selected. Selection state is
 * split across three places: selectedLiveData holds the chosen option names,
 * QuizQuestionRepository.selectedIndex holds the single-answer choice, and indexLiveData carries
 * (index, selected) pairs that signal highlight changes.
 */
package app.background

import androidx.lifecycle.MutableLiveData
import app.learner.calls.ApiRequestCoroutine
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.quiz.QuizQuestionRepository
import app.quiz.QuizRepository
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.quiz.Option
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.QuizResultRequest
import com.zalmevex.agile.learning.models.quiz.ResultData
import com.zalmevex.agile.learning.models.quiz.UserQuizReport
import kotlinx.coroutines.delay

internal class QuizPdfContinuation {


    // Totals the answered questions, submits the result and posts the response or the error.
    suspend fun submitResult(
        resultLiveData: MutableLiveData<Any>,
        quizReports: ArrayList<QuizReport>,
        attemptId: String,
        result: ResultData,
        ok: String,
        quizRepository: QuizRepository
    ) {
        // Clears any earlier value before the request starts.
        resultLiveData.postValue(null)
        var correctQuestions = 0
        var userScore = 0
        var timeTaken = 0L
        // Example: a correct report with score 2 and time 30, a wrong one with 0 and 45, and a
        // correct one with 3 and 20 give correctQuestions 2, userScore 5 and timeTaken 95.
        for (report in quizReports) {
            if (report.isCorrect) correctQuestions++
            userScore += report.userScore
            timeTaken += report.timeTaken
        }
        // The report list is copied into a new ArrayList, so later adds or removals on quizReports
        // do not change the request.
        val request = QuizResultRequest(
            attemptId, correctQuestions,
            result.maxScore, ok, result.id, timeTaken,
            UserQuizReport(ArrayList(quizReports)), userScore
        )
        // Success posts only the payload, while both failure branches log analytics against the
        // save endpoint before posting an error BaseResponse.
        when (val response = quizRepository.doNetworkCall(ApiRequestCoroutine(quizRepository, request, null, 12))) {
            is ApiSuccess ->
                resultLiveData.postValue(response.data)
            is ApiError -> {
                val errorCode = response.errorCode
                quizRepository.logQuizErrorAnalytics(errorCode, response.errorMessage, "https://learning.example:8081/lp-learner/activity/quiz/save/quiz/response")
                // API errors use the numeric code as the status string; HTTP failures below use
                // the fixed "failure" status and pass no data argument.
                resultLiveData.postValue(BaseResponse<Any?>(Status(errorCode.toString(), response.errorMessage), null))
            }
            is HttpFailure -> {
                quizRepository.logQuizErrorAnalytics(response.errorCode, response.message, "https://learning.example:8081/lp-learner/activity/quiz/save/quiz/response")
                resultLiveData.postValue(BaseResponse<Any?>(Status("failure", response.message)))
            }
        }
    }

    // Updates the selected options; a single-answer question deselects the previous option first.
    suspend fun selectOption(
        selectedLiveData: MutableLiveData<ArrayList<String?>>,
        question: QuizQuestion,
        selection: QuizQuestionRepository,
        indexLiveData: MutableLiveData<Pair<Int, Boolean>>,
        clickedOption: Option
    ) {
        // When nothing has been posted yet, a new list is started; otherwise the current list is
        // changed in place and then posted again.
        val selectedOptions = selectedLiveData.value ?: ArrayList()
        if (question.questionType == "SINGLE_ANSWER_MCQ") {
            selectedOptions.clear()
            // A previous index of -1 means nothing was selected, so no deselect pair is posted.
            val previousIndex = selection.selectedIndex
            if (previousIndex != -1) {
                indexLiveData.postValue(Pair(previousIndex, false))
            }
            // indexOf gives -1 when the clicked option is not in question.options, and that -1 is
            // then stored and posted as selected.
            selection.selectedIndex = question.options.indexOf(clickedOption)
            selectedOptions.add(clickedOption.optionName)
            // postValue keeps only the latest pending value, so the short wait gives the false
            // pair a chance to reach observers before the true pair replaces it.
            delay(50L)
            indexLiveData.postValue(Pair(selection.selectedIndex, true))
            selectedLiveData.postValue(selectedOptions)
        } else {
            // Multi-answer clicks only add names: an option with a null name is ignored, and this
            // path never removes an option or changes selectedIndex.
            val name = clickedOption.optionName
            if (name != null) {
                selectedOptions.add(name)
                indexLiveData.postValue(Pair(question.options.indexOf(clickedOption), true))
            }
            selectedLiveData.postValue(selectedOptions)
        }
    }
}
