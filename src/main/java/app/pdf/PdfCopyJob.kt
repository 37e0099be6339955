package app.pdf

import app.cache.CacheStrategy
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Applies the cache strategy to the other documents' page folders beside [dir]: MINIMIZE_CACHE
 * keeps none of them, MAXIMIZE_PERFORMANCE the most recently used ones up to the limit.
 */
internal class PdfCopyJob(
    private val strategy: CacheStrategy,
    private val dir: File,
    private val name: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val others = dir.parentFile?.listFiles { file -> file.isDirectory && file.name != name }.orEmpty()
        val removed = when (strategy) {
            CacheStrategy.MINIMIZE_CACHE -> others.toList()
            CacheStrategy.MAXIMIZE_PERFORMANCE ->
                others.sortedByDescending { it.lastModified() }.drop(MAX_CACHED_DOCUMENTS - 1)
            CacheStrategy.DISABLE_CACHE -> emptyList()
        }
        removed.forEach { it.deleteRecursively() }
    }

    companion object {
        /** Documents whose pages stay on disk, the open one included. */
        const val MAX_CACHED_DOCUMENTS = 5
    }
}
