package app.background

import app.tracker.ProgressTracker
import com.rajat.pdfviewer.PdfDownloader

/** Tells [listener] how many bytes of the tracker's download have arrived, out of its total. */
class ProgressRunnable(
    private val tracker: ProgressTracker,
    private val bytesRead: Long,
    private val listener: PdfDownloader.StatusListener
) : Runnable {
    override fun run() = listener.onDownloadProgress(bytesRead, tracker.totalLength)
}
