package app.cache

/**
 * How rendered pages are kept on disk: for the last few documents opened, for the open document
 * only, or not at all.
 */
enum class CacheStrategy { MAXIMIZE_PERFORMANCE, MINIMIZE_CACHE, DISABLE_CACHE }
