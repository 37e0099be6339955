package app.coroutines

/**
 * A node of a [ThreadSafeHeap]: the heap it is in (null when in none) and its slot there; nodes
 * are ordered by compareTo. kotlinx's own node types are internal to it.
 */
interface ThreadSafeHeapNode : Comparable<ThreadSafeHeapNode> {
    var heap: ThreadSafeHeap?
    var index: Int
}
