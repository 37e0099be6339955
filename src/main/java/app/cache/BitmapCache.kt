/*
 * Int-keyed LRU bitmap cache whose size unit is kilobytes of pixel data.
 */
package app.cache

import android.graphics.Bitmap
import android.util.LruCache

internal class BitmapCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount / 1024
}
