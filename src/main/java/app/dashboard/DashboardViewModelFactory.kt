/*
 * Builds the dashboard view model around a given repository; create ignores the requested class
 * and always returns a DashboardViewModel cast to it.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.learner.calls.DashboardRepository
import app.learner.calls.DashboardViewModel

class DashboardViewModelFactory(val dashboardRepository: DashboardRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DashboardViewModel(dashboardRepository) as T
    }
}
