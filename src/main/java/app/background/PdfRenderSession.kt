package app.background

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Size
import app.cache.CachedBitmapLoader
import app.cache.PdfPageCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * An open PDF: its pages are opened one at a time on a background scope; each measured page's size
 * is kept, and rendered pages go to the page cache.
 */
internal class PdfRenderSession(
    private val pfd: ParcelFileDescriptor,
    val request: PdfPageCache,
    private val pdf: PdfRenderer
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Each measured page's size, by page index. */
    val renderedPages = ConcurrentHashMap<Int, Size>()
    private val pageLock = Mutex()

    fun pageCount(): Int = pdf.pageCount

    /** Runs block on the opened page; null for an index outside the document. */
    suspend fun <T> withPage(index: Int, block: (PdfRenderer.Page) -> T): T? = pageLock.withLock {
        if (index !in 0 until pdf.pageCount) null else pdf.openPage(index).use(block)
    }

    /** The page's kept size, else what request measures on the opened page. */
    suspend fun measurePage(index: Int, request: (PdfRenderer.Page) -> Size): Size? =
        renderedPages[index] ?: withPage(index, request)

    /**
     * Renders the page into bitmap, or takes the page cache's copy, and reports on the main thread
     * whether there is a page, its index and the bitmap that holds it.
     */
    fun renderPage(pageNumber: Int, bitmap: Bitmap, pageRenderCallback: (Boolean, Int, Bitmap?) -> Unit) {
        scope.launch {
            val cached = CachedBitmapLoader(request, pageNumber).load()
            val page = cached ?: withPage(pageNumber) {
                it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }?.also { request.memoryCache.put(pageNumber, it) }
            withContext(Dispatchers.Main) { pageRenderCallback(page != null, pageNumber, page) }
        }
    }
}
