/*
 * Drives a pager of quiz questions for review. onCreate takes a QuizViewModel scoped to the parent
 * fragment and starts observing its questionLiveData; initialize then stores the quiz and module
 * ids from the arguments and, when a quiz id is present, launches loadQuizQuestions and shows the
 * progress bar. onClick moves the pager one page back or forward within its bounds, and
 * updateNavigationButtons greys the controls that have nowhere to go.
 */
package app.quiz

import profile.ProfileDependencyProvider
import app.network.ApiService
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import utils.AppUtils
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import app.databinding.ViewPagerBinding
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import app.observer.quiz.ObserverDelegate
import kotlinx.coroutines.GlobalScope
import quiz.QuizReportPagerAdapter
import kotlinx.coroutines.launch

class QuizReviewFragment : BaseFragment<ViewPagerBinding>(QuizBindingInflater), View.OnClickListener {

    /**
     * Each lazy is resolved on first use and then shared by every instance of this fragment; a
     * provider result of another type fails the cast with ClassCastException.
     */
    companion object {
        val apiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(8)() as ApiService }
        val repository: Lazy<QuizRepository> = lazy { ProfileDependencyProvider(9)() as QuizRepository }
        val viewModelFactory = lazy { ProfileDependencyProvider(10)() as QuizViewModelFactory }
        /**
         * Shared by all instances: onCreate overwrites it when there is a parent fragment, and
         * onDestroy clears it only if it still points at that fragment's activity.
         */
        var hostActivity: FragmentActivity? = null
    }

    lateinit var quizViewModel: QuizViewModel

    /**
     * Reads quizViewModel, so it must run after onCreate has set it.
     */
    override fun initialize(view: View, savedInstanceState: Bundle?) {
        if (activity is ModuleDetailActivity) {
            val args = Bundle()
            args.putString("ARG_SCREEN_TITLE", quizViewModel.quizName)
            args.putString("action", "show_toolbar")
            (activity as ModuleDetailActivity).handleNavigation(args, true, false)
        }

        quizViewModel.activityId = arguments?.getString("quizId")
        quizViewModel.moduleId = arguments?.getString("moduleId")
        val quizId = quizViewModel.activityId
        if (quizId != null) {
            val viewModel = quizViewModel
            // The result comes back through questionLiveData, which is observed in onCreate. The
            // locals hold the values that were null-checked above.
            GlobalScope.launch { loadQuizQuestions(viewModel, quizId) }
            AppUtils.showProgress(fragBinding?.sectionBinding?.progressBar)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvCurrentQuestion -> {
                // If the binding or pager is missing the check reads -1 and nothing moves; on page
                // 0 it also stays put.
                if ((fragBinding?.pager?.currentItem?.minus(1) ?: -1) >= 0)
                    fragBinding?.pager?.setCurrentItem(fragBinding?.pager?.currentItem?.minus(1) ?: 0, true)
            }
            R.id.submitButton -> {
                val nextItem = fragBinding?.pager?.currentItem?.plus(1)
                // With 5 pages, page 3 moves to 4, while on page 4 the next index 5 exceeds 4 and
                // the pager stays.
                if (nextItem != null && nextItem <= (fragBinding?.pager?.adapter?.count!! - 1))
                    fragBinding?.pager?.setCurrentItem(fragBinding?.pager?.currentItem?.plus(1) ?: 0, true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parent = parentFragment
        // Without a parent fragment quizViewModel stays unset and the observe call below throws
        // UninitializedPropertyAccessException, so this fragment must sit inside another fragment.
        if (parent != null) {
            hostActivity = requireActivity()
            quizViewModel =
                ViewModelProviders.of(
                    parent,
                    viewModelFactory.value
                ).get(
                    QuizViewModel::class.java
                )
        }
        // With the fragment as owner, updates follow the fragment's lifecycle rather than its
        // view's, and the observer is dropped when the fragment is destroyed.
        quizViewModel.questionLiveData.observe(this, ObserverDelegate(this, 7))
    }

    // Greys out and disables the previous/next buttons at the first/last page
    fun updateNavigationButtons(position: Int) {
        // Page 0 has no previous page, so subtitleText is greyed and made unclickable.
        if (position == 0) {
            fragBinding?.subtitleText?.setTextColor(Color.GRAY)
            fragBinding?.subtitleText?.isClickable=false
        } else {
            fragBinding?.subtitleText?.setTextColor(Color.WHITE)
            fragBinding?.subtitleText?.isClickable=true
        }

        // The cast needs the binding's pager to hold a QuizReportPagerAdapter; with 5 pages,
        // position 4 greys titleText.
        if (position + 1 == (fragBinding?.pager?.adapter as QuizReportPagerAdapter).count) {
            fragBinding?.titleText?.setTextColor(Color.GRAY)
            fragBinding?.titleText?.isClickable=false
        } else {
            fragBinding?.titleText?.setTextColor(Color.WHITE)
            fragBinding?.titleText?.isClickable=true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
