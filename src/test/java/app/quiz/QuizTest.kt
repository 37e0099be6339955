/*
 * Runs the quiz below the screens: fetches the questions of activity 304, answers each through a
 * QuizQuestionViewModel, posts the result through the repository and reads the review back.
 * fetchQuizResult's first argument picks the questions (0) or the stored result (1), as the casts
 * show.
 */
package app.quiz

import androidx.lifecycle.MutableLiveData
import app.learner.calls.ApiRequestCoroutine
import app.learner.calls.StubSession
import app.network.ApiService
import app.network.result.ApiSuccess
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.QuizResultRequest
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import com.zalmevex.agile.learning.models.quiz.ResultData
import com.zalmevex.agile.learning.models.quiz.UserQuizReport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A quiz answered question by question, submitted, and its result read back, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class QuizTest {
    @get:Rule
    val session = StubSession()
    /**
     * Lazy, so the ApiService is built after the rule has pointed the backend at the stub.
     */
    private val repository by lazy { QuizRepository(ApiService.create()) }

    private fun fetch(type: Int): BaseResponse<*> {
        val answer = MutableLiveData<Any>()
        runBlocking { fetchQuizResult(type, repository, answer, mutableMapOf("activityId" to 304)) }
        // await idles the main looper until fetchQuizResult's answer appears in the LiveData.
        return session.await { answer.value as BaseResponse<*>? }
    }

    @Test
    fun answersAreScoredAndTheReviewMarksChosenAndCorrectOptions() {
        val questions = ((fetch(0).result!!.resultData as ResultData).quizContent.quizQuestionList)
        val reports = questions.zip(listOf("B", "C", "D")).map { (question, choice) ->
            val step = QuizQuestionViewModel(QuizQuestionRepository())
            step.question = question
            runBlocking {
                // Toggling A first and then the wanted option checks that the earlier pick does
                // not stay: each report holds only the last choice.
                step.toggleOption(question.options.first { it.optionName == "A" })
                step.toggleOption(question.options.first { it.optionName == choice })
                step.submitAnswer()
            }
            // submitResponse gets its value only once the main looper runs.
            ShadowLooper.idleMainLooper()
            step.submitResponse.value!!
        }
        assertEquals(listOf(listOf("B"), listOf("C"), listOf("D")), reports.map(QuizReport::userAnswer))

        // Builds the result from the reports: the correct count, 3 questions, and the summed user
        // scores.
        val request = QuizResultRequest("304", reports.count { it.isCorrect }, 3, "3", 304, 0, UserQuizReport(ArrayList(reports)), reports.sumOf { it.userScore })
        val saved = runBlocking { repository.doNetworkCall(ApiRequestCoroutine(repository, request, null, 12)) } as ApiSuccess
        // Two of three right, B and C, gives 66% and a pass; the third pick, D, is wrong.
        assertEquals(listOf("pass", "66% Score"), ((saved.data as BaseResponse<*>).result!!.resultData as QuizResultResponse).let { listOf(it.result, it.displayScore) })

        val review = (fetch(1).result!!.resultData as QuizResultResponse).userQuizReport.quizReportList[2].quizQuestion.options
        // The review of question 3 marks D as chosen and A as correct.
        assertEquals(listOf("D", "A"), listOf(review.single { it.selected }.optionName, review.single { it.correct }.optionName))
    }
}
