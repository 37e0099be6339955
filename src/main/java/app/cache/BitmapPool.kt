/*
 * Reuses ARGB_8888 bitmaps: obtainBitmap takes an unrecycled pooled bitmap of exactly the
 * requested size or creates a new one, and releaseBitmap returns bitmaps to the pool. Both methods
 * lock on the list.
 */
package app.cache

import android.graphics.Bitmap
import java.util.LinkedList

object BitmapPool {
    private val pool = LinkedList<Bitmap>()

    fun obtainBitmap(width: Int, height: Int): Bitmap {
        val config = Bitmap.Config.ARGB_8888

        synchronized(pool) {
            val it = pool.iterator()
            while (it.hasNext()) {
                val bitmap = it.next()
                if (!bitmap.isRecycled && bitmap.width == width && bitmap.height == height && bitmap.config == config) {
                    it.remove()
                    return bitmap
                }
            }
        }

        return Bitmap.createBitmap(width, height, config)
    }

    fun releaseBitmap(bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            synchronized(pool) {
                // The cap is one bitmap per 20 MB of maximum heap: 256 MB gives 268435456 / 1024 /
                // 20480 = 12.8, truncated to 12.
                if (pool.size < (Runtime.getRuntime().maxMemory() / 1024 / (20 * 1024)).toInt()) {
                    pool.add(bitmap)
                } else {
                    bitmap.recycle()
                }
            }
        }
    }
}
