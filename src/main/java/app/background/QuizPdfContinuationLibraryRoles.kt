/*
 * Opens a PDF from a file descriptor and returns a render session whose page cache is ready to
 * use. The cache object's lateinit fields are all set first, because preparing the cache and
 * building the session read them. Preparation runs on the IO dispatcher and is awaited, while
 * warming the page cache is only launched and not awaited.
 */
package app.background

import android.content.Context
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.MutableLiveData
import app.cache.BitmapCache
import app.cache.CacheStrategy
import app.cache.CachedBitmapLoader
import app.learner.calls.ApiRequestCoroutine
import app.network.result.ApiError
import app.network.result.ApiSuccess
import app.network.result.HttpFailure
import app.quiz.QuizQuestionRepository
import app.quiz.QuizRepository
import app.cache.PdfPageCache
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.Status
import com.zalmevex.agile.learning.models.quiz.Option
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import com.zalmevex.agile.learning.models.quiz.QuizReport
import com.zalmevex.agile.learning.models.quiz.QuizResultRequest
import com.zalmevex.agile.learning.models.quiz.ResultData
import com.zalmevex.agile.learning.models.quiz.UserQuizReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The PDF viewer role that was merged into QuizPdfContinuation, moved out of the quiz helpers. */
internal class QuizPdfContinuationLibraryRoles {

    // Opens the document, prepares its page cache on the IO dispatcher and starts the render session.
    suspend fun openPdf(
        pfd: ParcelFileDescriptor,
        context: Context,
        currentOpenedFileName: String,
        cacheStrategy: CacheStrategy
    ): PdfRenderSession {
        val pdf = PdfRenderer(pfd)
        val request = PdfPageCache()
        request.context = context
        request.fileName = currentOpenedFileName
        request.cacheStrategy = cacheStrategy
        // The memory cache gets a sixth of the heap limit in kilobytes: a 268435456-byte limit
        // gives 262144 KB, and dividing by 6 gives 43690.
        request.memoryCache = BitmapCache((Runtime.getRuntime().maxMemory() / 1024).toInt() / 6)
        // Each document gets its own folder under the app's cache directory, named after the
        // opened file name.
        request.cacheDir = File(context.cacheDir, "___pdf___cache___/$currentOpenedFileName")
        withContext(Dispatchers.IO) {
            // Preparation uses page 0 and finishes before the session exists, so the session never
            // starts with an unprepared cache.
            CachedBitmapLoader(request, 0).prepare()
        }
        val session = PdfRenderSession(pfd, request, pdf)
        // The warm-up runs in the session's own scope, so this function returns at once while
        // pages are still being cached.
        session.scope.launch { session.warmPageCache() }
        return session
    }
}
