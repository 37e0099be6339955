package app.background

import android.util.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PdfSizeContinuation(
    private val session: PdfRenderSession,
    private val index: Int,
    private val callback: (Size) -> Unit
) {

    // Measures the page, falling back to 1x1, and reports the size on the main thread.
    suspend fun run() {
        // A failed measurement becomes 1x1, so the callback never receives a null size.
        val size: Size = session.measurePage(index, PdfSizeRequest(session, index)) ?: Size(1, 1)
        // The callback runs once, on the main thread.
        withContext(Dispatchers.Main) {
            callback.invoke(size)
        }
    }
}
