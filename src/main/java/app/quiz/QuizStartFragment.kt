/*
 * Shows the quiz info screen with a start button. A tap writes the quiz and module ids from the
 * arguments to startLiveData of a QuizViewModel taken from the parent fragment. The tap also
 * disables the button until a main-thread runnable re-enables it 10 000 ms later. onStop cancels
 * that runnable, and onStart posts it again while the button stays disabled.
 */
package app.quiz

import profile.ProfileDependencyProvider
import app.network.ApiService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import analytics.Analytics
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndQuizInfoLayoutBinding
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

class QuizStartFragment : BaseFragment<LndQuizInfoLayoutBinding>(
    QuizInfoBindingInflater
), View.OnClickListener {
    private lateinit var quizViewModel: QuizViewModel

    /**
     * Lazy, so the Handler is created on first use. It is bound to the main looper, so the
     * runnable changes the button on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Does nothing once the view binding is gone.
     */
    private val timeoutRunnable = Runnable {
        fragBinding?.startBtn?.isEnabled = true
    }

    companion object {
        val viewModelFactory = lazy {
            ProfileDependencyProvider(19)() as QuizViewModelFactory
        }
        /**
         * Set only when the fragment has a parent. onDestroy clears it only while it still holds
         * this fragment's activity.
         */
        var hostActivity: FragmentActivity? = null

        val apiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(17)() as ApiService }
        val repositoryProvider: Lazy<QuizRepository> = lazy { ProfileDependencyProvider(18)() as QuizRepository }
    }

    fun getQuizViewModel() = quizViewModel

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        arguments?.getBoolean("ARG_IS_MANDATE_WITH_TIMING", false)
        // getQuizViewModel needs the parent fragment that onCreate requires before it assigns
        // quizViewModel.
        if (activity is ModuleDetailActivity) {
            (activity as ModuleDetailActivity).handleNavigation(
                bundleOf("ARG_SCREEN_TITLE" to getQuizViewModel().quizName, "action" to "quiz_loaded"),
                true,
                false
            )

        }
        fragBinding?.startBtn?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.start_btn -> {
                v?.isEnabled = false
                // 1000L * 10 is 10 000 ms before the button is enabled again.
                handler.postDelayed(timeoutRunnable, 1000L * 10)
                Analytics.logEvent("quiz_start") {
                    quizId =
                        "${arguments?.getString("quizId")}"
                    moduleId =
                        "${arguments?.getString("moduleId")}"
                }

                // A missing argument reaches the pair as the text "null" through toString.
                getQuizViewModel().startLiveData.value = Pair(
                    arguments?.getString("quizId").toString(),
                    arguments?.getString("moduleId").toString()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        parentFragment?.let { parent ->
            hostActivity = activity!!
            // The view model is scoped to the parent. If the parent already holds a QuizViewModel,
            // this returns that instance and the factory goes unused.
            quizViewModel = ViewModelProviders.of(parent, viewModelFactory.value).get(QuizViewModel::class.java)
        }
    }

    /**
     * Posting again restarts the full 10 000 ms wait, not the time that was left at the stop.
     */
    override fun onStart() {
        super.onStart()
        // A re-enable that onStop dropped is posted again.
        if (fragBinding?.startBtn?.isEnabled == false) handler.postDelayed(timeoutRunnable, 1000L * 10)
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending re-enable so it cannot run after the fragment has stopped; onStart posts
        // it again.
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
