/*
 * Drives the module screen with Robolectric against the stub backend: opens the quiz, fails it,
 * retries past the leave-quiz dialog, passes, reviews, then checks progress and the drawer's
 * score. Every wait goes through session.await, which idles the main looper until the polled
 * fragment or text appears.
 */
package app.quiz

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import app.learner.calls.StubSession
import app.webview.ModuleDetailFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import app.feature.FeatureType
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.zalmevex.agile.learning.models.quiz.QuizQuestion

/** A module's quiz taken on its screens: answered, failed, retried (Back asking first), passed and reviewed, and the total score, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class QuizScreenTest {
    /**
     * onTheDevice stores the logged-in flag and user ids before the lazy screen is built.
     */
    @get:Rule
    val session = StubSession().onTheDevice()
    /**
     * Id 12 is also the id whose progress the test reads back through session.activities(12).
     */
    private val module = ModuleData(12, "Code of Conduct", null, false, null, "NOT_STARTED", null, null, null, "3", null, "2", false)
    /**
     * Lazy, so the activity is created and set up inside the test, after the rule has run.
     */
    private val screen by lazy { Robolectric.buildActivity(ModuleDetailActivity::class.java, Intent().putExtra("data", module)).setup().get() }

    /**
     * singleOrNull stays null until exactly one QuizFragment exists, so await keeps polling until
     * then.
     */
    private fun quiz() = session.await { screen.supportFragmentManager.fragments.filterIsInstance<QuizFragment>().singleOrNull() }

    /** Picks the option named in [choices] on each question and submits it; returns the result screen. */
    private fun answer(quiz: QuizFragment, choices: String): QuizResultFragment {
        // Each character is one answer: "BBB" picks B on questions 1, 2 and 3, each found by its
        // questionNumber.
        choices.forEachIndexed { index, choice ->
            val question = session.await { quiz.childFragmentManager.fragments.filterIsInstance<QuizQuestionFragment>().singleOrNull { it.questionViewModel.question.questionNumber == index + 1 } }
            question.onItemClick(question.questionViewModel.question.options.indexOfFirst { it.optionName == choice.toString() }, null)
            // Waits for the selection to show before submitting, so the click below sends the
            // chosen option.
            session.await { question.questionViewModel.question.options.singleOrNull { it.selected } }
            question.requireView().findViewById<View>(R.id.headerText).performClick()
        }
        // Waits until resultHolder is visible, not just until the result fragment exists.
        return session.await { quiz.childFragmentManager.fragments.filterIsInstance<QuizResultFragment>().singleOrNull()?.takeIf { it.fragBinding?.resultHolder?.visibility == View.VISIBLE } }
    }

    @Test
    fun aFailedQuizIsRetriedFromItsStartPagePassedAndItsAnswersReviewed() {
        val detail = screen.supportFragmentManager.fragments.filterIsInstance<ModuleDetailFragment>().single()
        session.await { detail.fragBinding?.recyclerView?.adapter?.itemCount?.takeIf { it > 0 } }
        detail.onItemClick(0, null)
        val failed = answer(quiz(), "BBB")
        // BBB gets one of three right, question 1 (as the review below shows, its answer is B), so
        // 1/3 shows as 33% and does not pass.
        assertEquals(listOf("You did not pass this time.", "33% Score"), failed.fragBinding!!.let { listOf(it.message.text, it.score.text).map(Any::toString) })

        failed.fragBinding!!.btnTryAgain.performClick()
        // The retry is a new QuizFragment, told apart from the failed result's parent.
        val retry = session.await { quiz().takeIf { it != failed.parentFragment } }
        session.await { retry.childFragmentManager.fragments.filterIsInstance<QuizStartFragment>().singleOrNull() }.fragBinding!!.startBtn.performClick()
        // Back on a question asks first whether to leave the quiz; the user stays.
        session.await { retry.childFragmentManager.fragments.filterIsInstance<QuizQuestionFragment>().singleOrNull() }
        screen.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(true, exit.isShowing)
        // The negative button keeps the user on the question, so answering can go on.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // BCA gets all three right, hence 100%.
        val passed = answer(retry, "BCA")
        assertEquals("100% Score", passed.fragBinding!!.score.text.toString())

        passed.fragBinding!!.btnViewAnswers.performClick()
        val review = session.await { retry.childFragmentManager.fragments.filterIsInstance<QuizReviewFragment>().singleOrNull() }
        val pages = session.await { review.childFragmentManager.fragments.filterIsInstance<QuizReviewQuestionFragment>().takeIf { it.isNotEmpty() } }
        val options = pages.first().requireArguments().getParcelable<QuizQuestion>("question")!!.options
        // The first review page is question 1: B was chosen and B is correct.
        assertEquals(listOf("B", "B"), listOf(options.single { it.selected }.optionName, options.single { it.correct }.optionName))
        // Passing has marked the module's first activity COMPLETED on the backend.
        assertEquals("COMPLETED", session.activities(12)[0].activityProgressStatus)

        // The drawer's total score counts the passed quiz.
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("feature", FeatureType.HOME)).setup().get()
        // Selects the tab at index 3, then polls until the header score reads 3, giving the drawer
        // time to load its total.
        home.aBinding.tabLayout.getTabAt(3)!!.select()
        assertEquals("3", session.await { home.headerBinding.userScore.text?.toString()?.takeIf { it == "3" } })
    }
}
