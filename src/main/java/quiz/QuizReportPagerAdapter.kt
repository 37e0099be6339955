/*
 * Feeds a ViewPager one review fragment per report; each fragment gets its question through
 * arguments, so the state adapter can recreate it.
 */
package quiz

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.quiz.QuizReviewQuestionFragment
import com.zalmevex.agile.learning.models.quiz.QuizReport

/** One page per answered question of a quiz report, each shown in result mode by QuizReviewQuestionFragment. */
class QuizReportPagerAdapter(private val reports: ArrayList<QuizReport>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = reports.size

    override fun getItem(position: Int): Fragment {
        val question = reports[position].quizQuestion
        // Numbers the question from its page, one-based: position 0 shows as question 1. This
        // writes into the report's own question object.
        question.questionNumber = position + 1
        return QuizReviewQuestionFragment().apply { arguments = bundleOf("question" to question) }
    }
}
