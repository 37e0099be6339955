package app.cache

import android.content.Context
import java.io.File

/**
 * An open PDF's page cache: the context, the document's name and cache strategy, the bitmaps kept
 * in memory and the document's folder on disk.
 */
internal class PdfPageCache {
    lateinit var context: Context
    lateinit var fileName: String
    lateinit var cacheStrategy: CacheStrategy
    lateinit var memoryCache: BitmapCache
    lateinit var cacheDir: File
}
