/*
 * Applies a LiveData value to QuizQuestionFragment. Type 0 records a QuizReport and advances the
 * question; any other type sets one option's selected flag.
 */
package app.quiz

import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.models.quiz.QuizReport

class QuizObserver<T>(
    private val quizFragment: QuizQuestionFragment,
    private val type: Int
) : Observer<T> {

    override fun onChanged(result: T) {

        when (type) {
            0 -> {
                quizFragment.quizViewModel.history.add(result as QuizReport)
                quizFragment.quizViewModel.run {
                    // Pre-increments currentIndex, then posts whether it still names a question.
                    // With 3 questions, index 1 becomes 2 and posts true; the next call makes it 3
                    // and posts false.
                    statusLiveData.value = ++currentIndex <= quizQuestionList.size - 1
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val pair = result as Pair<Int, Boolean>

                with(quizFragment) {

                    // An index outside the option list is ignored. Because with is inline, this
                    // return leaves onChanged.
                    if (pair.first < 0 || pair.first >= optionsAdapter.optionList.size)
                        return
                    optionsAdapter.optionList[pair.first].selected = pair.second
                    optionsAdapter.notifyItemChanged(pair.first)
                }
            }
        }
    }
}
