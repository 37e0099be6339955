package app.quiz

import androidx.lifecycle.MutableLiveData
import app.otp.BaseViewModel
import com.zalmevex.agile.learning.models.quiz.Option
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import com.zalmevex.agile.learning.models.quiz.QuizReport

/**
 * One question on screen. Tapping an option changes the choice (a multiple-choice question
 * toggles it, any other keeps one option chosen) and reports each changed option as
 * (position, selected) on errorResponse; submitting, or the timer running out, posts the answer's
 * report on submitResponse.
 */
class QuizQuestionViewModel(val repository: QuizQuestionRepository) : BaseViewModel() {
    lateinit var question: QuizQuestion
    val loadingState = MutableLiveData<ArrayList<Any>>()
    val submitResponse = MutableLiveData<QuizReport>()
    val errorResponse = MutableLiveData<Pair<Int, Boolean>>()
    private val shownAt = System.currentTimeMillis()
    private var submitted = false

    fun currentQuestion(): QuizQuestion = question

    suspend fun toggleOption(option: Option) {
        val multiple = question.questionType.contains("MULTI", ignoreCase = true)
        question.options.forEachIndexed { position, each ->
            val selected = if (each === option) !option.selected || !multiple else each.selected && multiple
            if (selected != each.selected) {
                each.selected = selected
                errorResponse.postValue(Pair(position, selected))
            }
        }
    }

    /** Scores the chosen options against the correct ones; a question is answered once. */
    suspend fun submitAnswer() {
        if (submitted) return
        submitted = true
        val answer = question.options.filter { it.selected }.map { it.optionName }
        val correct = question.correctOption?.toSet() == answer.toSet() && answer.isNotEmpty()
        val score = when {
            correct -> question.positiveScore
            answer.isEmpty() -> 0
            else -> -question.negativeScore
        }
        val seconds = (System.currentTimeMillis() - shownAt) / 1000
        submitResponse.postValue(QuizReport(question, correct, seconds, answer, score))
    }

    suspend fun onTimerFinished() = submitAnswer()
}
