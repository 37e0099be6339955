/*
 * Each create call builds a new SplashViewModel sharing the one repository, whatever class is
 * requested.
 */
package app.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds SplashViewModel with its repository. */
class SplashViewModelFactory(private val repository: InitiateApiRepository) : ViewModelProvider.Factory {
    /**
     * The cast goes unchecked, so a wrong requested class fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SplashViewModel(repository) as T
}
