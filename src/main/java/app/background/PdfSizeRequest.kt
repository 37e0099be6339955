package app.background

import android.graphics.pdf.PdfRenderer
import android.util.Size

/** Measures an opened page and keeps its size in the session. */
internal class PdfSizeRequest(private val session: PdfRenderSession, private val index: Int) : (PdfRenderer.Page) -> Size {
    override fun invoke(page: PdfRenderer.Page): Size =
        Size(page.width, page.height).also { session.renderedPages[index] = it }
}
