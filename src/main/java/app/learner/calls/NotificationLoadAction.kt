package app.learner.calls

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NotificationLoadAction(
    private val index: Int,
    private val repository: DashboardViewModel,
    private val sectionKey: String
) {
    /**
     * Index 0 fetches the notification count into notificationCount; any other value runs the
     * read-notification call, both on Dispatchers.IO.
     */
    suspend fun run() {
        val repo = repository.repoRepository
        when (index) {
            0 -> withContext(Dispatchers.IO) {
                NotificationCountFetch(repo, repository.notificationCount, sectionKey)()
            }
            else -> withContext(Dispatchers.IO) {
                ReadNotificationCall(repo, repository.notificationRead, sectionKey)(this)
            }
        }
    }
}
