package app.background

import androidx.lifecycle.MutableLiveData
import app.webview.ModuleDetailRepository
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import kotlinx.coroutines.CoroutineScope

/**
 * A progress update in the form withContext takes: kind 6 sends [progress] through [repository]
 * and fills [state] with the answer.
 */
class PdfWorkerTask(
    private val repository: Any?,
    private val state: Any?,
    private val progress: Any?,
    continuation: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            6 -> updateProgress(state as MutableLiveData<ActivityLocalProgress>?, progress as LearnerActivityProgress, repository as ModuleDetailRepository)
            else -> throw IllegalArgumentException("No task $kind")
        }
    }
}
