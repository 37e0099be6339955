/*
 * Shows the quiz result screen. onCreate must run before initialize, because it gets the shared
 * quiz view model from the parent fragment, its own result view model and the observers that both
 * need. initialize reads the quizId and moduleId arguments, starts loading the attempt result into
 * attemptLiveData, shows the progress bar and asks a ModuleDetailActivity host to show a toolbar
 * titled Result. Clicks log retry analytics and post (activityId, moduleId) pairs into the quiz
 * view model's retry or submit LiveData for other screens to react to. The companion keeps the
 * current activity and builds the factories lazily.
 */
package app.quiz

import app.network.ApiService
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import analytics.AnalyticsTracker
import app.observer.quiz.ObserverDelegate
import app.otp.BaseFragment
import utils.AppUtils
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndQuizResultLayoutBinding
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import profile.ProfileDependencyProvider

class QuizResultFragment : BaseFragment<LndQuizResultLayoutBinding>(QuizResultBindingInflater), View.OnClickListener {


    /**
     * Set only in onCreate when a parent fragment exists. Otherwise it stays uninitialized and the
     * attemptLiveData observe call throws.
     */
    lateinit var quizViewModel: QuizViewModel
    lateinit var quizResultViewModel: QuizResultViewModel


    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // Overwrites the shared view model's ids from the arguments. A missing quizId leaves
        // activityId null, which skips the load and the progress bar.
        quizViewModel.activityId = arguments?.getString("quizId")
        quizViewModel.moduleId = arguments?.getString("moduleId")

        quizViewModel.activityId?.let {
            // GlobalScope is not cancelled with this fragment, so the load can finish after the
            // screen is gone.
            GlobalScope.launch {
                loadQuizResult(quizViewModel, it)
            }

            AppUtils.showProgress(fragBinding?.sectionBinding?.progressBar)
        }

        // Only a ModuleDetailActivity host is asked to change its toolbar. Other hosts are left as
        // they are.
        if(activity is ModuleDetailActivity){
            val bundle = Bundle()
            bundle.putString("ARG_SCREEN_TITLE", "Result")
            bundle.putString("action", "show_toolbar")
            (activity as ModuleDetailActivity).handleNavigation(bundle,true, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parentFragment = parentFragment
        if (parentFragment != null) {
            QuizResultFragment.activity = requireActivity()
            // Scoping to the parent fragment lets this fragment share one QuizViewModel and its
            // LiveData with the parent and its other children.
            quizViewModel = ViewModelProviders.of(parentFragment, repoFactory as QuizViewModelFactory)
                .get(QuizViewModel::class.java)
        }
        QuizResultFragment.activity = requireActivity()
        quizResultViewModel =
            ViewModelProviders.of(this, resultViewModelFactory as QuizResultViewModelFactory)
                .get(QuizResultViewModel::class.java)
        quizResultViewModel.resultLiveData.observe(this, QuizStatusObserver(0))
        quizViewModel.attemptLiveData.observe(this, ObserverDelegate(this,6))

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnTryAgain -> {
                AnalyticsTracker.logEvent("quiz_retry", QuizEventLogger(this,0))
                // toString on a null quizResult field gives the text "null", so the pair becomes
                // ("null", "null") rather than failing.
                quizViewModel.retryLiveData.value = Pair(quizResultViewModel.quizResult?.activityId.toString(),
                    quizResultViewModel.quizResult?.moduleId.toString()
                )
            }
            R.id.btnViewAnswers -> {
                quizViewModel.submitLiveData.value = Pair(quizResultViewModel.quizResult?.activityId.toString(),quizResultViewModel.quizResult?.moduleId.toString())
            }
        }
    }



    companion object {
        /**
         * Static reference to the host activity, read by QuizStatusObserver and released in
         * onDestroy.
         */
        var activity: FragmentActivity? = null

        /**
         * Each provider result is built on first access and cast, so a wrong type surfaces as
         * ClassCastException at that moment.
         */
        val resultApiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(2)() as ApiService }
        val resultRepository: Lazy<QuizResultRepository> = lazy { ProfileDependencyProvider(3)() as QuizResultRepository }
        private val resultViewModelFactory by lazy { ProfileDependencyProvider(4)() }
        val apiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(5)() as ApiService }
        val repository: Lazy<QuizRepository> = lazy { ProfileDependencyProvider(6)() as QuizRepository }
        private val repoFactory by lazy { ProfileDependencyProvider(7)() }

    }

    /**
     * The identity check keeps a different activity stored by another instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (QuizResultFragment.activity === activity) QuizResultFragment.activity = null
    }
}
