/*
 * Picks one endpoint by variant number, runs its API call and returns the raw response. Each
 * branch casts the repository, so its concrete type must match the variant.
 */
package app.learner.calls

import app.splash.InitiateApiRepository
import app.login.LoginRepository
import app.network.result.NetworkClient
import performance.PerformanceRepository

// Calls one endpoint, chosen by variant, through the API service of the given repository
class NetworkCallSuspend(
    private val repository: NetworkClient,
    private val variant: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        // Any variant other than 0, 1 or 2, negatives included, takes the PerformanceRepository
        // branch; a repository of the wrong type throws ClassCastException here.
        return when (variant) {
            0 -> (repository as DashboardRepository).apiService.logout("https://learning.example:8081/lp-oauth/learner/user/logout")
            // Variants 1 and 2 hit the same endpoint and differ only in the repository type they
            // cast to.
            1 -> (repository as InitiateApiRepository).apiService.initiateActive("https://learning.example:8081/lp-learner/learnerApp/initiate/active")
            2 -> (repository as LoginRepository).apiService.initiateActive("https://learning.example:8081/lp-learner/learnerApp/initiate/active")
            else -> (repository as PerformanceRepository).apiService.getModuleProgressDistribution("https://learning.example:8081/lp-learner/learnerApp/learnerContent/getLearnerPerformanceModuleProgressDistributionMap")
        }
    }
}
