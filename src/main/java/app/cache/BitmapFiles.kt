/*
 * Helpers for page cache files: the file name for a page index, and a chunked stream-to-file copy
 * that reports progress.
 */
package app.cache

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

internal object BitmapFiles {
    fun fileNameForPage(pageIndex: Int) = "$pageIndex.jpg"

    /**
     * Copies 8 KB at a time and passes the running byte total after each chunk; a throwing
     * callback is logged and copying continues. The input stream is left open.
     */
    fun copyStreamToFile(inputStream: InputStream, file: File, progress: (Long) -> Unit) {
        FileOutputStream(file).use { outputStream ->
            val buffer = ByteArray(8 * 1024)
            var totalBytesRead = 0L
            var bytesRead: Int

            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                try {
                    progress(totalBytesRead)
                } catch (e: Exception) {
                    // Log error but don't crash the copy operation
                    android.util.Log.w("PdfValidator", "Progress callback failed: ${e.message}", e)
                }
            }

            outputStream.flush()
        }
    }
}
