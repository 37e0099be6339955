package app.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Ignores modelClass and always builds QuizResultViewModel, so the unchecked cast holds only for
 * that class.
 */
@Suppress("UNCHECKED_CAST")
class QuizResultViewModelFactory2(
    private val quizResultRepository: QuizRepository2
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        QuizResultViewModel(quizResultRepository) as T
}
