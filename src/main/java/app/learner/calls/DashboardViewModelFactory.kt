/*
 * Always returns a DashboardViewModel built on the given repository, whatever modelClass asks for,
 * through an unchecked cast to T.
 */
package app.learner.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DashboardViewModelFactory(
    private val dashboardRepository: DashboardRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DashboardViewModel(dashboardRepository) as T
    }
}
