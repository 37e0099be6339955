package app.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the per-question view model, whatever class is asked for. */
class QuizQuestionViewModelFactory(private val repository: QuizQuestionRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = QuizQuestionViewModel(repository) as T
}
