/*
 * Supplies ViewModelProvider with NotificationViewModel instances built on the given repository.
 */
package app.learner.calls

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agile.learning.view.notification.NotificationRepository
import com.zalmevex.agile.learning.view.notification.NotificationViewModel

class NotificationViewModelFactory(val notificationRepository: NotificationRepository) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so callers must request NotificationViewModel for the unchecked cast
     * to hold.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return NotificationViewModel(
            notificationRepository
        ) as T
    }
}
