/*
 * Routes each value emitted by the quiz screen's LiveData to one branch of a single when, chosen
 * by the integer fixed at construction, so each observer instance serves one stream. Each branch
 * casts the value to the type its stream carries (BaseResponse, Boolean or Pair), then swaps
 * fragments, toggles the progress bar or shows a snack bar. Shared state sits in
 * fragment.quizViewModel: kind 0 stores the question list and resets currentIndex, and kind 1
 * reads the question at currentIndex, so kind 0 must have filled the list before kind 1 emits
 * true. Kind 1 and the default branch launch suspend loads on GlobalScope and show the progress
 * bar, which a later emission's branch hides.
 */
package app.quiz

import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.quiz.QuizResultResponse
import com.zalmevex.agile.learning.models.quiz.ResultData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.databinding.ConstraintSectionBinding
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import utils.AppUtils

/**
 * Observes the quiz screen's LiveData; [kind] selects which emitted value is handled.
 */
class QuizResponseObserver(val fragment: QuizFragment, val kind: Int) : Observer<Any?> {

    /**
     * Every branch casts value unchecked, so a value of the wrong type for this kind throws; only
     * kind 2 accepts null.
     */
    override fun onChanged(value: Any?) {
        when (kind) {

            // Kind 0 handles the quiz content response and opens its first question.
            0 -> {

                val response = value as BaseResponse<*>
                // String?.equals with ignoreCase false needs an exact match; a null or any other
                // status code matches neither branch and leaves the progress bar as it is.
                if (response.status?.statusCode.equals("success", false)) {
                   // The toolbar titled with the quiz name is requested only when the host is
                   // ModuleDetailActivity; other hosts skip straight to the questions.
                   if(fragment.activity is ModuleDetailActivity){
                       val argument = Bundle()
                       argument.putString("ARG_SCREEN_TITLE", fragment.quizViewModel.quizName)
                       argument.putString("action", "show_toolbar")
                       (fragment.activity as ModuleDetailActivity).handleNavigation(argument,true,false)
                   }
                    (fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar?.visibility =
                        View.GONE
                    // The safe-cast chain yields null if the result, its data or its content is
                    // missing, and that is handled like an empty list.
                    val questionList =
                        (response.result?.resultData as ResultData?)?.quizContent?.quizQuestionList
                    if (!questionList.isNullOrEmpty()) {
                        fragment.quizViewModel.quizQuestionList = questionList
                        // The index restarts at 0 on every load, and questionNumber is 1-based, so
                        // index 0 is shown as question 1.
                        fragment.quizViewModel.currentIndex = 0
                        val bundle = Bundle()
                        val question = fragment.quizViewModel.quizQuestionList[fragment.quizViewModel.currentIndex]
                        question.questionNumber = fragment.quizViewModel.currentIndex + 1
                        bundle.putParcelable("question", question)

                        val quizQuestionFragment = QuizQuestionFragment()
                        quizQuestionFragment.arguments = bundle
                        fragment.replaceFragment(quizQuestionFragment, false, QuizQuestionFragment::class.java.name, true,R.id.infoContainer)

                    } else {
                        (fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar?.visibility =
                            View.GONE
                        // A successful response with no questions ends with the quiz_not_available
                        // message instead of a question screen.
                        fragment.showSnackBar(
                            fragment.resources.getString(R.string.quiz_not_available)
                        )
                    }

                } else if (response.status?.statusCode.equals("failure", false)) {
                    (fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar?.visibility =
                        View.GONE
                    // A failure with a null message hides the progress bar but shows nothing.
                    response.status?.statusMessage?.let { fragment.showSnackBar(it) }
                }

            }

            // Kind 1 carries a Boolean: true shows the question at the current index, false starts
            // loading more questions.
            1 -> {

                val isQuizComplete = value as Boolean
                if (isQuizComplete) {
                    val bundle = Bundle()
                    // currentIndex must lie inside quizQuestionList here; for example index 2
                    // opens the third entry, numbered 3.
                    val question = fragment.quizViewModel.quizQuestionList[fragment.quizViewModel.currentIndex]
                    question.questionNumber = fragment.quizViewModel.currentIndex + 1
                    bundle.putParcelable("question", question)
                    val quizQuestionFragment = QuizQuestionFragment()
                    quizQuestionFragment.arguments = bundle
                    fragment.replaceFragment(quizQuestionFragment, false, QuizQuestionFragment::class.java.name, true,R.id.infoContainer)
                } else {
                    // The view model is read once on the main thread, so the coroutine works on
                    // that instance rather than reaching through the fragment later.
                    val quizViewModel = fragment.quizViewModel
                    GlobalScope.launch {
                        quizViewModel.questionLoaderSuspend()
                    }
                    // The bar is shown right after the launch and stays visible until another
                    // branch hides it.
                    AppUtils.showProgress((fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar)
                }
            }

            2 -> {

                // A null response falls to the else branch, where the null message means no snack
                // bar and no change to the bar.
                val response = value as BaseResponse<*>?
                if (response?.status?.statusCode == "success") {
                    val resultFragment = QuizResultFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("result", response?.result?.resultData as QuizResultResponse?)
                    // Any?.toString() turns a missing result or id into the text "null", which is
                    // what the result fragment then receives.
                    bundle.putString("quizId", (response?.result?.resultData as QuizResultResponse?)?.activityId.toString())
                    bundle.putString("moduleId", (response?.result?.resultData as QuizResultResponse?)?.moduleId.toString())
                    resultFragment.arguments = bundle
                    fragment.replaceFragment(resultFragment, false, QuizResultFragment::class.java.name, true,R.id.infoContainer)
                    (fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar?.visibility =
                        View.GONE
                } else {
                    // The progress bar is hidden only when a message exists to show.
                    response?.status?.statusMessage?.let {
                        fragment.showSnackBar(it)
                        (fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar?.visibility =
                            View.GONE
                    }
                }

            }
            // Kind 3 checks an earlier result: passing all questions leads to the start screen,
            // any other result to the result screen.
            3 -> {

                val response = value as BaseResponse<*>
                if (response.status?.statusCode.equals("success", false)) {
                    response.result?.let { it_result ->
                        (it_result.resultData as QuizResultResponse?)?.let { it_resultData ->
                            if (it_resultData.result.equals(fragment.getString(R.string.passed_all_question), false)) {
                                // Both targets get quizId and moduleId from this fragment's own
                                // arguments, not from the response; no "result" parcelable is
                                // passed, unlike kind 2.
                                val startFragment = QuizStartFragment()
                                val bundle = Bundle()
                                bundle.putString("quizId", fragment.arguments?.getString("quizId"))
                                bundle.putString(
                                    "moduleId",
                                    fragment.arguments?.getString("moduleId")
                                )
                                startFragment.arguments = bundle
                                fragment.replaceFragment(startFragment, false, QuizStartFragment::class.java.name, true,R.id.infoContainer)
                            } else {
                                val resultFragment = QuizResultFragment()
                                val bundle = Bundle()
                                bundle.putString("quizId", fragment.arguments?.getString("quizId"))
                                bundle.putString(
                                    "moduleId",
                                    fragment.arguments?.getString("moduleId")
                                )
                                resultFragment.arguments = bundle
                                fragment.replaceFragment(resultFragment, false, QuizResultFragment::class.java.name, true,R.id.infoContainer)
                            }
                        }
                    }
                } else {
                    // Any status other than success, null included, shows quiz_not_available.
                    fragment.showSnackBar(fragment.getString(R.string.quiz_not_available))
                }

            }

            // Kind 4 carries a Pair of quiz id and module id and opens the review screen with
            // them.
            4->{
                val data = value as Pair<*, *>
                val detailFragment = QuizReviewFragment()
                val bundle = Bundle()
                bundle.putString("quizId",data.first as String?)
                bundle.putString("moduleId",data.second as String?)
                detailFragment.arguments = bundle
                fragment.replaceFragment(
                    detailFragment,
                    true,
                    QuizReviewFragment::class.java.name,
                    true,R.id.infoContainer
                )
            }
            // Kind 5 carries the same Pair and restarts the quiz as a new QuizFragment flagged
            // isReattempt, placed in the activity's main container rather than infoContainer.
            5 -> {

                val data = value as Pair<*, *>
                // Outside ModuleDetailActivity this kind does nothing.
                if(fragment.activity is ModuleDetailActivity){
                    val bundle = Bundle()
                    bundle.putString("quizId", data.first as String?)
                    bundle.putString("moduleId", data.second as String?)
                    bundle.putBoolean("isReattempt",true)
                    bundle.putString("quizName",fragment.quizViewModel.quizName)
                    val moduleDetailActivity = fragment.activity as ModuleDetailActivity
                    // The activity toolbar is hidden before the new quiz fragment takes over the
                    // screen.
                    moduleDetailActivity.aBinding.toolbarBinding.toolbar.visibility = View.GONE
                    val quizFragment=QuizFragment()
                    quizFragment.arguments=bundle
                    moduleDetailActivity.replaceFragment(
                        quizFragment,
                        false,
                        "QuizQuestion",
                        true,
                        R.id.fragView_MainActivity_lay
                    )}



            }
            else -> {

                // The default branch needs a Pair whose first item is a non-null String; a null id
                // makes the cast throw before anything is launched.
                val data = value as Pair<*, *>
                val quizViewModel = fragment.quizViewModel
                val activityId = data.first as String
                // The start page's button begins the quiz again: its questions load into
                // quizLiveData, which kind 0 opens at question 1.
                GlobalScope.launch {
                    loadQuiz(quizViewModel, activityId)
                }
                // The bar is shown at once while loadQuiz runs in the background.
                AppUtils.showProgress((fragment.fragBinding as ConstraintSectionBinding?)?.sectionBinding?.progressBar)
            }
        }
    }
}
