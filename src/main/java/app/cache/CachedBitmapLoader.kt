/*
 * Loads one page's bitmap through the shared PdfPageCache holder, checking its memory cache first
 * and then the page's .jpg file, and stores any bitmap decoded from disk in memory. prepare builds
 * a per-file directory from the holder's file name, creates it and runs PdfCopyJob on the IO
 * dispatcher. With DISABLE_CACHE, prepare does nothing and both load and isCached skip the disk.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.pdf.PdfCopyJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class CachedBitmapLoader(private val holder: PdfPageCache, private val pageIndex: Int) {
    suspend fun load(): Bitmap? {
        // A memory hit is returned even when caching is disabled.
        holder.memoryCache.get(pageIndex)?.let { return it }
        if (holder.cacheStrategy == CacheStrategy.DISABLE_CACHE) return null
        // Relies on prepare having set holder.cacheDir.
        val file = File(holder.cacheDir, BitmapFiles.fileNameForPage(pageIndex))
        val bitmap = if (file.exists()) {
            BitmapFactory.decodeFile(file.absolutePath)
        } else {
            null
        }
        return bitmap?.also {
            holder.memoryCache.put(pageIndex, it)
        }
    }

    suspend fun prepare() {
        val name = holder.fileName
        val strategy = holder.cacheStrategy

        if (strategy == CacheStrategy.DISABLE_CACHE)
            return

        holder.cacheDir = File(holder.context.cacheDir, "___pdf___cache___/" + name)
        if (!holder.cacheDir.exists()) {
            holder.cacheDir.mkdirs()
        }

        withContext(Dispatchers.IO, PdfCopyJob(strategy, holder.cacheDir, name))
    }

    suspend fun isCached(): Boolean {
        if (holder.cacheStrategy == CacheStrategy.DISABLE_CACHE)
            return false

        val file = File(holder.cacheDir, BitmapFiles.fileNameForPage(pageIndex))
        return file.exists()
    }
}
