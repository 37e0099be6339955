/*
 * Returns a QuizResultViewModel built on the given repository for whatever class is requested,
 * through an unchecked cast.
 */
package app.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class QuizResultViewModelFactory(
    private val quizResultRepository: QuizResultRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        QuizResultViewModel(quizResultRepository) as T
}
