/*
 * Returns a new QuizViewModel over the given repository for whatever class is requested, with an
 * unchecked cast to T.
 */
package app.quiz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class QuizViewModelFactory(private val quizRepository: QuizRepository) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return QuizViewModel(quizRepository) as T
    }
}
