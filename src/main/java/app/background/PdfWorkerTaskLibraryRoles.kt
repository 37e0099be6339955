package app.background

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.cache.BitmapFiles
import app.webview.ModuleDetailRepository
import app.learner.calls.ApiRequestCoroutine
import app.data.ContentViewModel
import app.io.TaskLogs
import app.models.RequestPayload
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.quiz.QuizRepository2
import app.security.CacheDirHolder
import app.share.ActivityLauncher
import app.share.ResponseQueue
import app.share.ShareLogs
import app.support.ExportFormat
import app.support.showToast
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.rajat.pdfviewer.PdfRendererView
import com.rajat.pdfviewer.PdfViewerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.withContext
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream

// The PDF viewer and Chucker helpers that were merged into PdfWorkerTask.kt, moved out of the app's progress helpers; they wait on issue 18.
internal suspend fun renderAllPages(view: PdfRendererView) {
    val core = view.pdfRendererCore
    var index = 0
    // The page count is read once, so pages added during the loop are not loaded, and zero pages
    // loads nothing.
    val total = core.pageCount()

    while (index < total) {
        core.cache.loadPage(index)
        index++
    }
}

internal suspend fun openPdfFromUri(activity: PdfViewerActivity, absolutePath: String, fileName: String) {
    val cr = activity.contentResolver
    // The URI is resolved and the PDF loaded on IO before onPdfLoaded runs on Main, so the load
    // has finished by then.
    val uri = withContext(Dispatchers.IO) { resolveUri(cr, absolutePath) }
    withContext(Dispatchers.IO) { loadPdf(activity, uri, fileName) }
    withContext(Dispatchers.Main) { onPdfLoaded(activity) }
}

internal suspend fun saveBitmapToCache(
    controller: CacheDirHolder,
    slot: Int,
    bitmap: Bitmap
): Result<Boolean> {
    // Any throwable is logged and returned as a failure. Success carries compress's own result,
    // which can be false without an exception.
    return try {
        (controller.cacheDir as File).mkdirs()
        // parentFile is created as well, covering a page file name that contains a directory part.
        val file = File(controller.cacheDir as File, BitmapFiles.fileNameForPage(slot)).also { it.parentFile?.mkdirs() }
        // use closes the stream even if compress throws. PNG is lossless, so the quality value is
        // ignored.
        val compressed = FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        Result.success(compressed)
    } catch (t: Throwable) {
        Log.e("CacheManager", "Error writing bitmap to cache (Page $slot)", t)
        Result.failure(t)
    }
}

internal suspend fun loadContent(viewModel: ContentViewModel, key: String, payload: RequestPayload) {
    val repository = viewModel.repository
    // Throws if liveData is null, before anything is loaded.
    val liveData = viewModel.liveData!!
    repository.load(liveData, key, payload)
}

internal suspend fun buildLogBytes(
    context: Context,
    logs: List<HttpTransaction>,
    exportFormat: ExportFormat
): Any =
    when (exportFormat.ordinal) {
        0 -> ResponseQueue(logs).export(context)
        1 -> {
            val host = context.getString(R.string.chucker_em6)
            val network = context.getString(R.string.old)
            val txt = ShareLogs.format(logs, host, network)
            TaskLogs.buffered(TaskLogs.fromStream(ByteArrayInputStream(txt.toByteArray())))
        }
        else -> throw NoWhenBranchMatchedException()
    }

internal suspend fun showTransaction(
    activity: TransactionActivity,
    createExportBody: suspend (HttpTransaction) -> Any,
    tag: String,
) {
    // With no transaction loaded, a toast is shown and nothing is exported.
    val transaction =
        activity.viewModel.transaction.value
            ?: run {
                activity.showToast(activity.getString(R.string.se))
                return
            }
    // Throws ClassCastException if the export body is not an ActivityLauncher.
    val exportable = createExportBody(transaction) as ActivityLauncher
    val intent = withContext(Dispatchers.IO) { exportable.buildIntent(activity, tag) }
    // If the intent could not be built, an error toast is shown instead.
    if (intent != null) {
        activity.startActivity(intent)
    } else {
        Toast
            .makeText(activity.applicationContext, R.string.chucker_error_while_saving_transaction_shared, Toast.LENGTH_SHORT)
            .show()
    }
}
