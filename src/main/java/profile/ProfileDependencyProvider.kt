/*
 * Supplies the values behind lazy delegates, chosen by index: fresh LiveData holders, an
 * ApiService built from a fragment's host activity, a repository wrapping that service, and a view
 * model factory wrapping that repository. For each fragment these three lazies form a chain, so
 * reading a factory's value forces the repository and then the service, and the host activity must
 * be set before the first read. Index 20 gives a main-thread Handler, and unknown indices fall
 * back to an empty LiveData.
 */
package profile

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.network.ApiService
import app.quiz.QuizFragment
import app.quiz.QuizResultFragment
import app.quiz.QuizReviewFragment
import app.quiz.QuizQuestionRepository
import app.quiz.QuizQuestionFragment
import app.quiz.QuizReviewQuestionFragment
import app.quiz.QuizRepository
import app.quiz.QuizResultRepository
import app.quiz.QuizResultViewModelFactory
import app.quiz.QuizStartFragment
import app.quiz.QuizViewModelFactory
import app.quiz.QuizQuestionViewModelFactory
import app.learner.search.LearnerApiRepository
import app.learner.search.SearchFragment
import app.learner.search.SearchViewModelFactory

// Creates lazily provided dependencies; the index selects which one.
class ProfileDependencyProvider(private val index: Int) : Function0<Any?> {
    /**
     * Each call builds a new object; caching comes only from the lazy that wraps this provider, so
     * an index wired to two lazies yields two separate instances.
     */
    override fun invoke(): Any? {
        return when (index) {
            0 -> MutableLiveData<Any?>()
            1 -> MutableLiveData<Any?>()
            // checkNotNull throws IllegalStateException when the static activity is still null,
            // which surfaces as an exception from the lazy's first read.
            2 -> ApiService(checkNotNull(QuizResultFragment.activity))
            3 -> {
                // Reading value initialises the fragment's service lazy first if it has not run
                // yet, including any activity check that lazy makes.
                val svc = QuizResultFragment.resultApiService.value
                QuizResultRepository(svc)
            }
            4 -> {
                val repo = QuizResultFragment.resultRepository.value
                QuizResultViewModelFactory(repo)
            }
            5 -> ApiService(checkNotNull(QuizResultFragment.activity))
            6 -> {
                val svc = QuizResultFragment.apiService.value
                QuizRepository(svc)
            }
            7 -> {
                val repo = QuizResultFragment.repository.value
                QuizViewModelFactory(repo)
            }
            8 -> ApiService(checkNotNull(QuizReviewFragment.hostActivity))
            9 -> {
                val svc = QuizReviewFragment.apiService.value
                QuizRepository(svc)
            }
            10 -> {
                val repo = QuizReviewFragment.repository.value
                QuizViewModelFactory(repo)
            }
            11 -> ApiService(checkNotNull(QuizReviewQuestionFragment.hostActivity))
            // Each call returns a new QuizQuestionRepository.
            12 -> QuizQuestionRepository()
            13 -> {
                // The factory gets the value of the fragment's options lazy rather than the lazy
                // itself, so that lazy is resolved now.
                val selection = QuizReviewQuestionFragment.optionsLazy.value
                QuizQuestionViewModelFactory(selection)
            }
            14 -> {
                val hostActivity = QuizFragment.hostActivity
                checkNotNull(hostActivity)
                ApiService(hostActivity)
            }
            15 -> {
                val svc = QuizFragment.apiService.value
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
                val svc = QuizStartFragment.apiService.value
                QuizRepository(svc)
            }
            19 -> {
                val repo = QuizStartFragment.repositoryProvider.value
                QuizViewModelFactory(repo)
            }
            20 -> {
                // A Handler on the main looper runs posted work on the UI thread, whichever thread
                // reads the lazy.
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
            // Like index 12, this builds a repository with no dependencies, so no host activity is
            // needed.
            24 -> QuizQuestionRepository()
            25 -> {
                val selection = QuizQuestionFragment.optionsLazy.value
                QuizQuestionViewModelFactory(selection)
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
