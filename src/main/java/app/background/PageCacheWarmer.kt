/*
 * Walks the session's pages and requests each page that is not yet in renderedPages.
 */
package app.background

internal suspend fun PdfRenderSession.warmPageCache() {
    for (pageIndex in 0 until pageCount()) {
        if (!renderedPages.containsKey(pageIndex)) {
            withPage(pageIndex, PdfSizeRequest(this, pageIndex))
        }
    }
}
