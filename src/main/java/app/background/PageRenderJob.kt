/*
 * Renders one page into a pooled bitmap that is screenWidth wide, with a height that keeps the
 * page's aspect ratio.
 */
package app.background

import android.util.Size
import app.cache.BitmapPool
import analytics.db.DatabaseQueryLambda

internal suspend fun PdfRenderSession.renderPageJob(
    pageNumber: Int,
    screenWidth: Int,
    screenHeight: Int
) {
    // Uses the screen size when withPage returns no size.
    val size = withPage(pageNumber, DatabaseQueryLambda(2)) as Size? ?: Size(screenWidth, screenHeight)

    // Keep the page's aspect ratio at the requested width.
    val ratio = size.width.toFloat() / size.height.toFloat()
    val screenHeight2 = (screenWidth / ratio).toInt()

    // maxOf stops a zero height: width 1 at ratio 3 gives 1/3, which truncates to 0.
    val bitmap = BitmapPool.obtainBitmap(screenWidth, maxOf(1, screenHeight2))

    renderPage(
        pageNumber = pageNumber,
        bitmap = bitmap,
        pageRenderCallback = PageRenderCallback(bitmap, 0)
    )
}
