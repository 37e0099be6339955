package app.background

import android.widget.Toast
import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.R
import kotlinx.coroutines.CoroutineScope

/** Tells the viewer's user how saving the PDF went: [selector] 0 after the copy, 1 after an error. */
class SaveResultTask(private val activity: PdfViewerActivity, continuation: Any?, private val selector: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = if (selector == 0) R.string.file_saved_successfully else R.string.pdf_viewer_error
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
