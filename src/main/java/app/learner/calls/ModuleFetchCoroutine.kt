/*
 * Bundles a repository, request parameters and a numeric type so that a module or notification
 * fetch can be passed around and run later as a suspend function.
 */
package app.learner.calls

import java.util.HashMap

class ModuleFetchCoroutine(
    private val providerAccess: DashboardRepository,
    private val params: HashMap<String, *>,
    private val moduleType: Int
) : suspend () -> Any? {
    /**
     * Because the class implements the suspend function type, an instance can be invoked like a
     * suspend lambda, and each call makes a fresh request.
     */
    override suspend fun invoke(): Any? = fetchModules(providerAccess, params, moduleType)
}

suspend fun fetchModules(
    providerAccess: DashboardRepository,
    params: HashMap<String, *>,
    moduleType: Int
): Any {
    // Types 0 to 5 each pick one learner content endpoint; any other value, including a negative
    // one, falls through to the notification read-by-time call. The params map is passed on
    // unchanged in every case.
    return when (moduleType) {
        0 -> providerAccess. apiService.getAllAssignedModules(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getAllAssignedModulesOfTheLearner", params
        )
        1 -> providerAccess. apiService.getCoursesAndModulesGroupedList(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getCoursesAndModulesGroupedListOfLearner", params
        )
        2 -> providerAccess. apiService.getLearnerModulesOfCourse(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getLearnerModulesOfCourse", params
        )
        3 -> providerAccess. apiService.getInProgressModules(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getInProgressModulesOfTheLearner", params
        )
        4 -> providerAccess. apiService.getLatestModules(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getLatestModulesOfTheLearner", params
        )

        5 -> providerAccess. apiService.getPrimeModules(
            "https://learning.example:8081/lp-learner/learnerApp/learnerContent/getPrimeModulesOfTheLearner", params
        )
        else -> providerAccess. apiService.getNotificationsByTime(
            "https://learning.example:8081/lp-notification/notification/readByTime", params
        )
    }
}
