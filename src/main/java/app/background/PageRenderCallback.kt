package app.background

import android.graphics.Bitmap
import app.cache.BitmapPool

/** After a page render: kind 0 gives the pooled bitmap back when the page does not stand in it. */
internal class PageRenderCallback(private val bitmap: Bitmap, private val kind: Int) : (Boolean, Int, Bitmap?) -> Unit {
    override fun invoke(success: Boolean, pageNumber: Int, page: Bitmap?) {
        if (kind == 0 && page !== bitmap) BitmapPool.releaseBitmap(bitmap)
    }
}
