package app.learner.calls

// Calls the notification endpoint for one notification id; variant 1 marks it read.
class NotificationActionFetch(
    private val repository: DashboardRepository,
    private val notificationId: String,
    private val variant: Int
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.apiService
        .readNotification("https://learning.example:8081/lp-notification/notification/read", notificationId)
}
