/*
 * Sends a learner's activity progress by running PdfWorkerTask on the IO dispatcher. It is shaped
 * as a suspend function of CoroutineScope so it can be passed straight to launch. caseIndex 0
 * passes no LiveData, while any other value passes the view model's update LiveData, forcing its
 * lazy creation first.
 */
package app.webview

import androidx.lifecycle.MutableLiveData
import app.background.PdfWorkerTask
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProgressUpdateCoroutine(
    private val viewModel: ModuleDetailViewModel,
    private val progress: LearnerActivityProgress,
    continuation: Any?,
    private val caseIndex:Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if(caseIndex==0){
            withContext(Dispatchers.IO, PdfWorkerTask(viewModel.repository, null, progress, null, 6))
        }
        else {
            val updateLiveData = viewModel.lazyUpdateProgressLiveData.value as MutableLiveData<*>
            withContext(Dispatchers.IO, PdfWorkerTask(viewModel.repository, updateLiveData, progress, null, 6))
        }
    }
}
