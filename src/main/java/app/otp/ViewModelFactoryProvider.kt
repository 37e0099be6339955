package app.otp

import app.dashboard.DashboardViewModelFactory
import app.learner.calls.DashboardRepository
import app.network.ApiService
import app.observer.quiz.OtpRepository
import app.observer.quiz.SignupFragment
import app.observer.quiz.SignupViewModelFactory

/**
 * The view model factories of the module-list and sign-up screens, built lazily; [index] picks which.
 */
class ViewModelFactoryProvider(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        4 -> DashboardViewModelFactory(DashboardRepository(ApiService()))
        10 -> SignupViewModelFactory(SignupFragment.repository.value as OtpRepository)
        else -> throw IllegalArgumentException("No provider $index")
    }
}
