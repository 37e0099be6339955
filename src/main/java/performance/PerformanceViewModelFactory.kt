/*
 * Returns a PerformanceViewModel built on the given repository, unchecked-cast to the requested
 * type whatever modelClass is.
 */
package performance

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PerformanceViewModelFactory(val performanceRepository: PerformanceRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (PerformanceViewModel(performanceRepository) as T)
    }
}
