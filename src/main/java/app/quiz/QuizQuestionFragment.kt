/*
 * Shows one quiz question taken from the "question" argument, lays its options out in a two-column
 * grid, runs a countdown sized from the question's time, and submits when the header text is
 * tapped. onCreate must run before initialize, because initialize reads both view models:
 * QuizViewModel comes from the parent fragment's scope and QuizQuestionViewModel from this
 * fragment's own scope. onCreate also registers the observers for loading, submit and error.
 * Option taps and the submit tap are forwarded to the question view model on GlobalScope
 * coroutines. The companion builds its dependencies lazily and tracks the current host activity,
 * which onDestroy clears.
 */
package app.quiz

import profile.ProfileDependencyProvider
import analytics.AnalyticsTracker
import analytics.db.CallbackDispatcher
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import callback.EventParamsFiller
import utils.ItemClickCallback
import app.network.ApiService
import app.otp.BaseFragment
import app.otp.OtpCountdownTimer
import com.zalmevex.agile.learning.R
import app.databinding.ScrollListBinding
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class QuizQuestionFragment : BaseFragment<ScrollListBinding>(ScrollListBinding::inflate),
    ItemClickCallback, View.OnClickListener {

    companion object {

        /**
         * Lives in the companion, so all instances share it; onCreate sets it to the current
         * activity.
         */
        var hostActivity: FragmentActivity? = null
        /**
         * Built on first access and then reused by every instance; the cast throws
         * ClassCastException if the provider returns another type.
         */
        val apiServiceLazy: Lazy<ApiService> = lazy { ProfileDependencyProvider(21)() as ApiService }
        val repositoryLazy: Lazy<QuizRepository> = lazy { ProfileDependencyProvider(22)() as QuizRepository }
        private val quizViewModelFactory by lazy {
            ProfileDependencyProvider(23)() as QuizViewModelFactory
        }
        val optionsLazy: Lazy<QuizQuestionRepository> = lazy { ProfileDependencyProvider(24)() as QuizQuestionRepository }
        private val questionViewModelFactory by lazy {
            ProfileDependencyProvider(25)() as QuizQuestionViewModelFactory
        }
    }
    /**
     * Set in onCreate only when a parent fragment exists; initialize calls getToken on it, so
     * without a parent it is still uninitialized there and throws.
     */
    lateinit var quizViewModel: QuizViewModel
    lateinit var questionViewModel: QuizQuestionViewModel
    lateinit var optionsAdapter: OptionsAdapter
    /**
     * Kept so onDestroyView can cancel the countdown; it stays null if no question arrived or
     * setup threw before start.
     */
    var timer: CountDownTimer? = null


    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // A missing argument leaves the screen without options, timer or header listener, because
        // all setup sits inside the also block.
        val question = arguments?.getParcelable<QuizQuestion>("question")
        question?.also { quizQuestion ->
            questionViewModel.question = quizQuestion
            fragBinding?.titleText?.text =
                "Question ${quizQuestion.questionNumber} : ${quizQuestion.question}"
            // Lets a long question scroll inside the title view instead of being cut off.
            fragBinding?.titleText?.movementMethod = ScrollingMovementMethod.getInstance()


            val mutableList = quizQuestion.options

            val questionType = quizQuestion.questionType

            optionsAdapter =
                OptionsAdapter(questionType, quizViewModel.getToken(requireActivity()), mutableList, false)

            val gridLayoutManager = GridLayoutManager(activity, 2)
            fragBinding?.recyclerView?.layoutManager = gridLayoutManager
            fragBinding?.recyclerView?.addItemDecoration(GridItemDecoration())
            fragBinding?.recyclerView?.itemAnimator = DefaultItemAnimator()
            fragBinding?.recyclerView?.adapter = optionsAdapter
            // The listener receives this fragment, which implements ItemClickCallback.
            fragBinding?.recyclerView?.let { recyclerView ->
                recyclerView.addOnChildAttachStateChangeListener(
                    ChildAttachStateListener(
                        recyclerView,
                        this
                    )
                )
            }
            // Any exception from the progress bar or timer setup is swallowed, so the question
            // still shows without a countdown.
            try {
                // The bar's max is in seconds; for a time of 30 the max is 30 and the timer runs
                // 30000 ms.
                fragBinding?.progressBar?.max = quizQuestion.time
                // the seconds are multiplied as an Int before being widened to milliseconds
                timer = OtpCountdownTimer(this, (quizQuestion.time * 1000).toLong()).start()
            } catch (ex: Exception) {
            }
            fragBinding?.headerText?.setOnClickListener(this)
            AnalyticsTracker.scheduleDelayedCapture(
                "quiz_question_impression",
                CallbackDispatcher(6, quizQuestion, this)
            )
        }
    }

    override fun onItemClick(position: Int, view: View?) {


        // Both branches take the option at the tapped position and toggle it, so the result does
        // not depend on the current selected flag; a position outside options throws
        // IndexOutOfBoundsException.
        if (questionViewModel.question.options[position].selected) {
            // The view model is captured before the launch, so the coroutine keeps the instance
            // present at tap time.
            val viewModel = questionViewModel
            val option = viewModel.question.options[position]
            GlobalScope.launch {
                viewModel.toggleOption(option)
            }
        } else {
            val viewModel = questionViewModel
            val option = viewModel.question.options[position]
            GlobalScope.launch {
                viewModel.toggleOption(option)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {


            // Only headerText is given this listener in initialize, so it acts as the submit
            // button, and other ids fall through.
            R.id.headerText -> {
                AnalyticsTracker.scheduleDelayedCapture(
                    "quiz_answer_submit",
                    EventParamsFiller(this, 12)
                )
                val viewModel = questionViewModel
                GlobalScope.launch {
                    viewModel.submitAnswer()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Initialize the viewModel for the first time Load using ViewModelProviders
         */
        this.parentFragment?.also {
            // The parent fragment is the ViewModel owner, so children of the same parent get the
            // same QuizViewModel instance.
            hostActivity = requireActivity()
            quizViewModel = ViewModelProviders.of(it, quizViewModelFactory).get(
                QuizViewModel::class.java
            )
        }
        // Assigned again outside the parent check so it is set even when there is no parent
        // fragment.
        hostActivity = requireActivity()
        // This fragment is the owner, so each question screen gets its own question view model.
        questionViewModel =
            ViewModelProviders.of(this, questionViewModelFactory).get(QuizQuestionViewModel::class.java)
        // Observers are tied to this fragment's lifecycle and are removed when it is destroyed.
        questionViewModel.loadingState.observe(this, QuizStatusObserver(1))
        // Submit and error results both go to a QuizObserver bound to this fragment, told apart by
        // the second argument.
        questionViewModel.submitResponse.observe(this, QuizObserver(this, 0))
        questionViewModel.errorResponse.observe(this, QuizObserver(this, 1))

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown is stopped once the view is gone, so it does not keep ticking against a
        // destroyed layout.
        timer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
