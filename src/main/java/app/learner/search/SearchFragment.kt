/*
 * Runs module searches from the search field and shows their results. The editor action turns the
 * trimmed text into a "searchText" parameter and launches the repository's search inside the view
 * model's scope. The repository posts into searchResult, which the observer registered in onCreate
 * hands to ObserverDelegate with case 8. The view model comes from a factory that the companion
 * builds lazily and shares with every instance.
 */
package app.learner.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.dashboard.DashboardAdapter
import app.databinding.LndSearchBinding
import app.network.ApiService
import app.observer.quiz.ObserverDelegate
import app.otp.BaseFragment
import kotlinx.coroutines.launch
import profile.ProfileDependencyProvider
import search.SearchViewModel

/**
 * The Search tab: a name or tag typed and sent searches the learner's modules; the matches are
 * listed as module cards (ObserverDelegate 8), or the no-data view shows.
 */
class SearchFragment : BaseFragment<LndSearchBinding>(LndSearchBinding::inflate), TextView.OnEditorActionListener {
    val searchResults = ArrayList<Any>()
    /**
     * Set in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var searchViewModel: SearchViewModel
    var token = ""
    var adapter: DashboardAdapter? = null

    companion object {
        var activity: FragmentActivity? = null

        /**
         * The lazy values sit in the companion, so one instance of each serves every
         * SearchFragment, built on the first read of value; the cast throws ClassCastException if
         * the provider returns another type.
         */
        val searchProvider: Lazy<ApiService> = lazy { ProfileDependencyProvider(26)() as ApiService }

        val dataProvider: Lazy<LearnerApiRepository> = lazy { ProfileDependencyProvider(27)() as LearnerApiRepository }

        val viewModelFactory: Lazy<SearchViewModelFactory> = lazy { ProfileDependencyProvider(28)() as SearchViewModelFactory }
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // With no stored Authorization entry the token is the empty string.
        token = sharedPrefs.prefs.getString("Authorization", null) ?: ""
        fragBinding?.searchInput?.setOnEditorActionListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchFragment.activity = requireActivity()
        // The provider keeps one SearchViewModel per fragment across configuration changes and
        // only calls the factory when none exists yet.
        searchViewModel = ViewModelProviders.of(this, viewModelFactory.value)[SearchViewModel::class.java]
        searchViewModel.searchResult.observe(this, ObserverDelegate(this, 8))
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val text = view?.text?.toString()?.trim().orEmpty()
        // Blank or whitespace-only input returns false, so the action is not consumed and no
        // search starts.
        if (text.isEmpty()) return false
        fragBinding?.loader?.progressBar?.visibility = View.VISIBLE
        val params = hashMapOf<String, Any>("searchText" to text)
        // The request is tied to the view model's scope, which is cancelled when the view model is
        // cleared, not when the view goes away.
        searchViewModel.viewModelScope.launch {
            searchViewModel.repository.searchModules(searchViewModel.searchResult, params)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The companion lets go of the activity it was given, so the destroyed screen can be freed.
        if (SearchFragment.activity === activity) SearchFragment.activity = null
    }
}
