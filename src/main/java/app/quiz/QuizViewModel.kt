/*
 * Quiz-flow state meant to be shared through a parent fragment. It holds LiveData channels for the
 * loaded quiz, attempts, questions, options, status and progress, plus (activityId, moduleId) pair
 * channels for submit, retry and start requests. Its id and name fields feed loading and
 * analytics, while answers, currentIndex and the question list track the quiz being taken.
 * questionLoaderSuspend sends the collected history for grading.
 */
package app.quiz

import androidx.lifecycle.MutableLiveData
import app.background.QuizPdfContinuation
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.ResultData

class QuizViewModel constructor(val repository: QuizRepository) : BaseViewModel(){
    val quizLiveData = MutableLiveData<Any>()
    val attemptLiveData = MutableLiveData<Any>()

    val questionLiveData = MutableLiveData<Any>()
    val optionsLiveData = MutableLiveData<Any>()

    val submitLiveData = MutableLiveData<Pair<String, String>>()
    val retryLiveData = MutableLiveData<Pair<String, String>>()
    val startLiveData = MutableLiveData<Pair<String, String>>()
    val lastAttemptLiveData = MutableLiveData<Any>()

    val statusLiveData = MutableLiveData<Any>()
    val progressLiveData = MutableLiveData<Any>()

    /**
     * Must be non-null, like moduleId, when questionLoaderSuspend runs, or its !! throws.
     */
    var activityId: String? = null
    var courseId: String? = null
    var moduleId: String? = null
    var moduleName: String? = null
    var quizName: String? = null
    /**
     * Untyped list cast unchecked to QuizReport entries on submit, so a wrong element fails only
     * when it is read.
     */
    val history = ArrayList<Any>()


    var answers: ArrayList<Any>? = null
    /**
     * Starts at -1, one before the first question index 0.
     */
    var currentIndex = -1
    var quizQuestionList = ArrayList<QuizQuestion>()
    var passed: Boolean? = null

    /**
     * Submits the reports gathered in history for the quiz loaded into quizLiveData; the answer
     * arrives in progressLiveData.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun questionLoaderSuspend() = QuizPdfContinuation().submitResult(
        progressLiveData, history as ArrayList<QuizReport>, activityId!!,
        (quizLiveData.value as BaseResponse<*>).result!!.resultData as ResultData, moduleId!!, repository
    )
}
