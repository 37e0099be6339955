/*
 * Builds a ModuleDetailViewModel over the given repository for whatever class is asked for, so the
 * unchecked cast holds only when ModuleDetailViewModel is requested.
 */
package app.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ModuleDetailViewModelFactory(private val repository: ModuleDetailRepository): ViewModelProvider.Factory  {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ModuleDetailViewModel(repository) as T
    }
}
