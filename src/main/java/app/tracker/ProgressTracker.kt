package app.tracker

import analytics.db.CallbackDispatcherLibraryRoles
import app.cache.BitmapFiles
import com.rajat.pdfviewer.PdfDownloader
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the PDF at [url] for the viewer: a local path is handed to [listener] as it is, an
 * http(s) address is downloaded into the cache first, with its progress posted to the main thread.
 */
class ProgressTracker(val url: String, private val listener: PdfDownloader.StatusListener) {
    /** The download's length as the server gives it, -1 when unknown. */
    @Volatile var totalLength = -1L

    fun loadLocal() = listener.onDownloadSuccess(url)

    suspend fun loadFromUrl(url: String) = withContext(Dispatchers.IO) {
        listener.onDownloadStart()
        try {
            val connection = URL(url).openConnection()
            totalLength = connection.contentLengthLong
            val file = File(listener.getContext().cacheDir, "downloaded_pdf.pdf")
            connection.getInputStream().use { input ->
                BitmapFiles.copyStreamToFile(input, file) { bytesRead ->
                    CallbackDispatcherLibraryRoles(2, this@ProgressTracker, listener).invoke(bytesRead)
                }
            }
            listener.onDownloadSuccess(file.absolutePath)
        } catch (e: IOException) {
            listener.onError(e)
        }
    }
}
