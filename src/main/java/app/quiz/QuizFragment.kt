/*
 * Hosts a quiz screen. onCreate gets a QuizViewModel from a shared factory and registers one
 * QuizResponseObserver per LiveData. initialize then copies the fragment arguments into that view
 * model. If "isReattempt" is true, it puts a QuizStartFragment with the quiz and module ids into
 * the container. Otherwise it starts loading in a coroutine when a quiz id is present.
 */
package app.quiz

import profile.ProfileDependencyProvider
import app.network.ApiService
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewbinding.ViewBinding
import app.otp.BaseFragment
import com.zalmevex.agile.learning.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QuizFragment : BaseFragment<ViewBinding>(
    QuizLayoutBindingInflater
) {

    lateinit var quizViewModel: QuizViewModel

    /**
     * This same instance is registered on progressLiveData in onCreate.
     */
    val quizObserver = QuizResponseObserver(this, 2)

    companion object {
        // Shared by every instance. onDestroy clears it only while it still points at this
        // fragment's activity, so a value set by another instance is kept.
        var hostActivity: FragmentActivity? = null
        // Each lazy value is resolved on first access and then reused by all instances. The result
        // is cast, so a provider that returns another type fails with ClassCastException at that
        // point.
        val repositoryProvider: Lazy<QuizRepository> = lazy { ProfileDependencyProvider(15)() as QuizRepository }
        val apiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(14)() as ApiService }
        val quizViewModelFactory = lazy {
            ProfileDependencyProvider(16)() as QuizViewModelFactory
        }
    }

    /**
     * Relies on onCreate having assigned the lateinit quizViewModel. If the arguments bundle is
     * missing, every field is null and passed is false.
     */
    override fun initialize(view: View, savedInstanceState: Bundle?) {
        quizViewModel.activityId = arguments?.getString("quizId")
        quizViewModel.moduleId = arguments?.getString("moduleId")
        quizViewModel.courseId = arguments?.getString("COURSE_ID")
        quizViewModel.moduleName = arguments?.getString("MODULE_NAME")
        quizViewModel.quizName = arguments?.getString("quizName")
        quizViewModel.passed = arguments?.getBoolean("isReattempt", false) ?: false
        arguments?.getBoolean("ARG_IS_MANDATE_WITH_TIMING", false)

        // passed was just set to a non-null value, so the !! cannot throw here.
        if (quizViewModel.passed!!) {
            val bundle = bundleOf(
                "quizId" to arguments?.getString("quizId"),
                "moduleId" to arguments?.getString("moduleId")
            )
            replaceFragment(
                QuizStartFragment().apply { arguments = bundle },
                false,
                QuizStartFragment::class.java.name,
                true,
                R.id.container
            )
        } else {
            quizViewModel.activityId?.let { quizId ->
                val viewModel = quizViewModel
                GlobalScope.launch { loadQuiz(viewModel, quizId) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostActivity = requireActivity()

        quizViewModel = ViewModelProviders.of(this, quizViewModelFactory.value).get(QuizViewModel::class.java)

        // The fragment is the lifecycle owner, so each observer gets values only while the
        // fragment is started and is removed when it is destroyed.
        quizViewModel.quizLiveData.observe(this, QuizResponseObserver(this, 0))
        quizViewModel.statusLiveData.observe(this, QuizResponseObserver(this, 1))
        quizViewModel.progressLiveData.observe(this, quizObserver)

        quizViewModel.submitLiveData.observe(this, QuizResponseObserver(this, 4))
        quizViewModel.retryLiveData.observe(this, QuizResponseObserver(this, 5))
        quizViewModel.startLiveData.observe(this, QuizResponseObserver(this, 6))
        quizViewModel.lastAttemptLiveData.observe(this, QuizResponseObserver(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
