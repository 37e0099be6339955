/*
 * Holds a repository, an optional name and a lazily built ProfileDependencyProvider.
 */
package app.learner.search

import app.otp.BaseViewModel
import profile.ProfileDependencyProvider

class PerformanceViewModel (val performanceRepository : LearnerApiRepository) : BaseViewModel() {
    var name  : String? = null

    /**
     * Built once, with argument 0, on the first read of value.
     */
    val lazyState: Lazy<ProfileDependencyProvider> = lazy {
        ProfileDependencyProvider(0)
    }
}
