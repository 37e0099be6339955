package profile

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import app.quiz.QuizFragment
import app.quiz.QuizFragment2
import app.quiz.QuizFragment3
import app.quiz.QuizOptionSelection
import app.quiz.QuizQuestionFragment
import app.quiz.QuizQuestionFragment2
import app.quiz.QuizRepository
import app.quiz.QuizRepository2
import app.quiz.QuizResultViewModelFactory2
import app.quiz.QuizStartFragment
import app.quiz.QuizViewModelFactory
import app.quiz.ViewModelFactory
import app.learner.search.LearnerApiRepository
import app.learner.search.SearchFragment
import app.learner.search.SearchViewModelFactory

// Creates lazily provided dependencies; the index selects which one.
class ProfileDependencyProvider(private val index: Int) : Function0<Any?> {
    /**
     * Each call builds a new object; under lazy that happens once per lazy. Indices 0, 1 and
     * anything outside 0 to 28 give an empty MutableLiveData.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> MutableLiveData<Any?>()
            1 -> MutableLiveData<Any?>()
            // checkNotNull throws IllegalStateException while the host activity is still null, so
            // this index is usable only after it is set.
            2 -> ApiService(checkNotNull(QuizFragment2.activity))
            3 -> {
                // Reading value builds the fragment's own lazy first if it has not been read yet.
                val svc = QuizFragment2.quizFactory.value
                QuizRepository2(svc)
            }
            4 -> {
                val repo = QuizFragment2.moduleFactory.value
                QuizResultViewModelFactory2(repo)
            }
            5 -> ApiService(checkNotNull(QuizFragment2.activity))
            6 -> {
                val svc = QuizFragment2.attemptFactory.value
                QuizRepository(svc)
            }
            7 -> {
                val repo = QuizFragment2.viewModelFactory.value
                QuizViewModelFactory(repo)
            }
            8 -> ApiService(checkNotNull(QuizFragment3.hostActivity))
            9 -> {
                val svc = QuizFragment3.fragmentLazy.value
                QuizRepository(svc)
            }
            10 -> {
                val repo = QuizFragment3.adapterLazy.value
                QuizViewModelFactory(repo)
            }
            11 -> ApiService(checkNotNull(QuizQuestionFragment2.hostActivity))
            // Each call returns a new QuizOptionSelection.
            12 -> QuizOptionSelection()
            13 -> {
                val selection = QuizQuestionFragment2.optionsLazy.value
                ViewModelFactory(selection)
            }
            14 -> {
                val hostActivity = QuizFragment.hostActivity
                // The contract smart-casts the local, so ApiService gets a non-null activity.
                checkNotNull(hostActivity)
                ApiService(hostActivity)
            }
            15 -> {
                val svc = QuizFragment.viewModelProvider.value
                QuizRepository(svc)
            }
            16 -> {
                val repo = QuizFragment.repositoryProvider.value
                QuizViewModelFactory(repo)
            }
            17 -> {
                val hostActivity = checkNotNull(QuizStartFragment.hostActivity)
                ApiService(hostActivity)
            }
            18 -> {
                val svc = QuizStartFragment.viewModelProvider.value
                QuizRepository(svc)
            }
            19 -> {
                val repo = QuizStartFragment.repositoryProvider.value
                QuizViewModelFactory(repo)
            }
            20 -> {
                // Bound to the main looper, so posted work runs on the main thread whichever
                // thread calls this.
                val looper = Looper.getMainLooper()
                Handler(looper)
            }
            21 -> {
                val hostActivity = checkNotNull(QuizQuestionFragment.hostActivity)
                ApiService(hostActivity)
            }
            22 -> {
                val repository = QuizQuestionFragment.apiServiceLazy.value
                QuizRepository(repository)
            }
            23 -> {
                val repo = QuizQuestionFragment.repositoryLazy.value
                QuizViewModelFactory(repo)
            }
            24 -> QuizOptionSelection()
            25 -> {
                val selection = QuizQuestionFragment.optionsLazy.value
                ViewModelFactory(selection)
            }
            26 -> {
                val hostActivity = checkNotNull(SearchFragment.activity)
                ApiService(hostActivity)
            }
            27 -> {
                val repository = SearchFragment.searchProvider.value
                LearnerApiRepository(repository)
            }
            28 -> {
                val repository = SearchFragment.dataProvider.value
                SearchViewModelFactory(repository)
            }
            else -> MutableLiveData<Any?>()
        }
    }
}
