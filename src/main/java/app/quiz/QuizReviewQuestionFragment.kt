/*
 * Shows one quiz question for review. onCreate records the host activity and creates a
 * QuizQuestionViewModel scoped to this fragment; initialize then reads the question from the
 * arguments, fills the title and lists its options in a two-column grid through OptionsAdapter
 * with results shown.
 */
package app.quiz

import profile.ProfileDependencyProvider
import app.network.ApiService
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.otp.BaseFragment
import app.databinding.ScrollListBinding
import com.zalmevex.agile.learning.models.quiz.QuizQuestion

class QuizReviewQuestionFragment :
    BaseFragment<ScrollListBinding>(ScrollListBinding::inflate) {
    /**
     * As in QuizReviewFragment, each value is built once on first use and shared by every
     * instance.
     */
    companion object {
        val apiService: Lazy<ApiService> = lazy { ProfileDependencyProvider(11)() as ApiService }
        val optionsLazy: Lazy<QuizQuestionRepository> = lazy { ProfileDependencyProvider(12)() as QuizQuestionRepository }
        val viewModelFactory: Lazy<QuizQuestionViewModelFactory> = lazy { ProfileDependencyProvider(13)() as QuizQuestionViewModelFactory }
        var hostActivity: FragmentActivity? = null
    }

    private lateinit var questionViewModel: QuizQuestionViewModel
    private lateinit var optionsAdapter: OptionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        hostActivity = requireActivity()
        // Scoped to this fragment, so each question page gets its own view model.
        questionViewModel =
            ViewModelProviders.of(
                this,
                viewModelFactory.value
            ).get<QuizQuestionViewModel>(
                QuizQuestionViewModel::class.java
            )
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        val question = arguments?.getParcelable<QuizQuestion>("question")
        // Without a "question" argument nothing below runs: no adapter is set and the header,
        // footer and progress bar keep their layout visibility.
        question?.let {
            questionViewModel.question = it
            // For question number 3 this reads "Question 3 : " followed by the question text.
            fragBinding?.titleText?.text = "Question " + it.questionNumber + " : " + it.question
            fragBinding?.titleText?.movementMethod = ScrollingMovementMethod.getInstance()

            val options = it.options
            val questionType =  it.questionType
            val token =  questionViewModel.getToken(requireActivity())
            // showResult is true, so every option is coloured by whether it was picked and whether
            // it is correct.
            optionsAdapter = OptionsAdapter(questionType,token,options,true)

            val glm = GridLayoutManager(activity, 2)

            fragBinding?.recyclerView?.layoutManager = glm
            fragBinding?.recyclerView?.addItemDecoration(GridItemDecoration())
            fragBinding?.recyclerView?.itemAnimator = DefaultItemAnimator()
            fragBinding?.recyclerView?.adapter = optionsAdapter

            fragBinding?.headerText?.visibility = View.GONE
            fragBinding?.footerText?.visibility = View.GONE
            fragBinding?.progressBar?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (hostActivity === activity) hostActivity = null
    }
}
