package app.otp

import app.dashboard.DashboardViewModelFactory
import app.learner.calls.DashboardRepository
import app.network.ApiService
import app.observer.quiz.OtpRepository
import app.observer.quiz.SignupFragment
import app.observer.quiz.SignupViewModelFactory

/**
 * The lazy initialisers of the sign-up and module-list screens; [index] picks what is built.
 */
class IdLambda(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        4 -> DashboardViewModelFactory(DashboardRepository(ApiService()))
        10 -> SignupViewModelFactory(SignupFragment.repository.value as OtpRepository)
        else -> throw IllegalArgumentException("No provider $index")
    }
}
