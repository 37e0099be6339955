/*
 * Runs one module-list fetch chosen by index on Dispatchers.IO, handing it the view model's
 * repository, the matching LiveData and the params map. loadSection builds one per call; indices 0
 * to 5 map to the six fetches and any other index runs ReadByTimeCall with the map.
 */
package app.learner.calls

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SectionLoadAction(
    private val index: Int,
    private val repository: DashboardViewModel,
    private val sections: HashMap<String, *>
) {
    suspend fun run() {
        val repo = repository.repoRepository
        when (index) {
            0 -> withContext(Dispatchers.IO) {
                AllAssignedModulesFetch(repo, repository.allAssignedModules, sections)()
            }
            1 -> withContext(Dispatchers.IO) {
                CoursesAndModulesFetch(repo, repository.coursesAndModules, sections)()
            }
            2 -> withContext(Dispatchers.IO) {
                CourseModulesFetch(repo, repository.courseModules, sections)()
            }
            3 -> withContext(Dispatchers.IO) {
                InProgressModulesFetch(repo, repository.inProgressModules, sections)()
            }
            4 -> withContext(Dispatchers.IO) {
                LatestModulesFetch(repo, repository.latestModules, sections)()
            }
            5 -> withContext(Dispatchers.IO) {
                PrimeModulesFetch(repo, repository.primeModules, sections)()
            }
            else -> withContext(Dispatchers.IO) {
                // For example, index 6 lands here and posts into notificationsReadByTime.
                ReadByTimeCall(repo, repository.notificationsReadByTime, sections)(this)
            }
        }
    }
}
