/*
 * Builds the SearchViewModel over the repository it was given, whatever class the provider asks
 * for.
 */
package app.learner.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import search.SearchViewModel

class SearchViewModelFactory(private val repository: LearnerApiRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(repository) as T
}
