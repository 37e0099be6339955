/*
 * Suspend helpers for the PDF viewer and the network inspector, each working only on the objects
 * passed in, with no state shared between them. One renders every page of a session through its
 * page cache. Others open the viewer at a path, write one page bitmap as a PNG into the document's
 * cache folder, or run an upload for the dashboard. The last two turn a list of HTTP transactions
 * into export content in one of two formats and share one transaction, reporting through a toast
 * when that cannot be done.
 */
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.cache.BitmapFiles
import app.webview.ModuleDetailRepository
import app.learner.calls.ApiRequestCoroutine
import app.cache.CachedBitmapLoader
import app.learner.calls.DashboardViewModel
import app.learner.calls.UploadAction
import upload.UploadRequest
import okio.buffer
import okio.source
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.quiz.QuizResultRepository
import app.cache.PdfPageCache
import com.chuckerteam.chucker.internal.support.ExportFormat
import com.chuckerteam.chucker.internal.support.Sharable
import com.chuckerteam.chucker.internal.support.TransactionListDetailsSharable
import com.chuckerteam.chucker.internal.support.TransactionListHarSharable
import com.chuckerteam.chucker.internal.support.shareAsUtf8Text
import com.chuckerteam.chucker.internal.support.showToast
import com.chuckerteam.chucker.internal.support.toSharableUtf8Content
import com.rajat.pdfviewer.util.saveTo
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.dashboard.ActivityLocalProgress
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.R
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

// The PDF viewer and Chucker helpers that were merged into PdfWorkerTask.kt, kept apart from the app's progress helpers.
internal suspend fun renderAllPages(view: PdfRenderSession) {
    // Pages are loaded one after another, from 0 up to pageCount() minus 1, each through the
    // session's own cache request; with 3 pages the loop loads 0, 1 and 2, and with 0 pages it
    // loads nothing.
    val core = view
    var index = 0
    val total = core.pageCount()

    while (index < total) {
        CachedBitmapLoader(core.request, index).load()
        index++
    }
}

internal suspend fun openPdfFromUri(activity: PdfViewerActivity, absolutePath: String, fileName: String) {
    // The viewer's loading is private to it: the document at the path is opened in the viewer,
    // titled with its file name.
    withContext(Dispatchers.Main) {
        // Starting the activity is switched to the main dispatcher, so callers may run this
        // function from any dispatcher.
        activity.startActivity(PdfViewerActivity.launchPdfFromPath(activity, absolutePath, fileName, saveTo.ASK_EVERYTIME, false))
    }
}

internal suspend fun saveBitmapToCache(
    controller: PdfPageCache,
    slot: Int,
    bitmap: Bitmap
): Result<Boolean> {
    // Any throwable, including a failed mkdirs, open or compress, is logged and returned as
    // Result.failure, so callers get a Result and no exception from this function.
    return try {
        (controller.cacheDir as File).mkdirs()
        // The parent folder is created again here in case the name from
        // BitmapFiles.fileNameForPage places the file below cacheDir itself.
        val file = File(controller.cacheDir as File, BitmapFiles.fileNameForPage(slot)).also { it.parentFile?.mkdirs() }
        // use closes the stream even when compress throws; the quality of 100 has no effect for
        // lossless PNG, and compress's Boolean becomes the success value, so Result.success(false)
        // is possible.
        val compressed = FileOutputStream(file).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        Result.success(compressed)
    } catch (t: Throwable) {
        Log.e("CacheManager", "Error writing bitmap to cache (Page $slot)", t)
        Result.failure(t)
    }
}

internal suspend fun loadContent(viewModel: DashboardViewModel, key: String, payload: UploadRequest) {
    val repository = viewModel.repoRepository
    // The !! throws NullPointerException when the view model has no upload LiveData, before any
    // upload starts.
    val liveData = viewModel.uploadLiveData!!
    UploadAction(repository, liveData, key, payload).run()
}

internal suspend fun buildLogBytes(
    context: Context,
    logs: List<HttpTransaction>,
    exportFormat: ExportFormat
): Any =
    when (exportFormat.ordinal) {
        0 -> TransactionListDetailsSharable(logs, false).toSharableContent(context)
        1 -> {
            val host = context.getString(R.string.inspector_name)
            val network = context.getString(R.string.inspector_version)
            val txt = TransactionListHarSharable(logs, host, network).toSharableUtf8Content(context)
            ByteArrayInputStream(txt.toByteArray()).source().buffer()
        }
        else -> throw NoWhenBranchMatchedException()
    }

internal suspend fun showTransaction(
    activity: TransactionActivity,
    createExportBody: suspend (HttpTransaction) -> Any,
    tag: String,
) {
    // If the view model has not loaded a transaction yet, a toast is shown and the function
    // returns without building or sharing anything.
    val transaction =
        activity.viewModel.transaction.value
            ?: run {
                activity.showToast(activity.getString(R.string.transaction_not_loaded))
                return
            }
    // Throws ClassCastException if the export body is not a Sharable.
    val exportable = createExportBody(transaction) as Sharable
    // The sharable text is produced on the IO dispatcher; a null intent means sharing could not be
    // prepared, and a failure toast is shown in place of starting an activity.
    val intent = withContext(Dispatchers.IO) { exportable.shareAsUtf8Text(activity, tag, tag) }
    if (intent != null) {
        activity.startActivity(intent)
    } else {
        Toast
            .makeText(activity.applicationContext, R.string.transaction_share_failed, Toast.LENGTH_SHORT)
            .show()
    }
}
