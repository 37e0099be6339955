/*
 * Binary min-heap of ThreadSafeHeapNode held in an array. Each node keeps a reference to its heap
 * and its current array index, so it can be removed from the middle in place. push and remove are
 * synchronized on the heap, while removeAt, siftUp and swap take no lock of their own. The size
 * sits in a volatile field that is read and written through an AtomicIntegerFieldUpdater.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThreadSafeHeap {
    // Only accessed through sizeUpdater, which looks the field up by this name
    @Volatile
    private var `_size$volatile` = 0

    private var _size: Int
        get() = sizeUpdater.get(this)
        set(value) = sizeUpdater.set(this, value)

    @JvmField
    var heap: Array<ThreadSafeHeapNode?>? = null

    @Synchronized
    public fun push(node: ThreadSafeHeapNode) {
        node.heap = this
        var a = heap
        // Storage starts at 4 slots and doubles when full, so pushing a fifth node grows the array
        // from 4 to 8.
        if (a == null) {
            a = arrayOfNulls<ThreadSafeHeapNode>(4)
            heap = a
        } else if (_size >= a.size) {
            a = a.copyOf(_size * 2)
            heap = a
        }
        // The post-increment puts the node in the first free slot; for example, with size 3 it
        // lands at index 3 and the size becomes 4.
        val i = _size++
        a[i] = node
        node.index = i
        siftUp(i)
    }

    @Synchronized
    public fun remove(node: ThreadSafeHeapNode): Unit {
        // Skips nodes not in a heap; nodes removed by removeAt also have k set to -1.
        if (node.heap != null) removeAt(node.index)
    }

    public fun removeAt(index: Int): ThreadSafeHeapNode {
        val a = heap!!
        // The last node is moved into the vacated slot, and the removed node ends up at index
        // _size, where it is detached below.
        --_size
        if (index < _size) {
            swap(index, _size)
            // The moved node came from elsewhere in the tree; if it is smaller than its new parent
            // it only needs to go up, otherwise it sifts down. For example, index 5 has parent
            // (5-1)/2 = 2.
            val j = (index - 1) / 2
            if (index > 0 && a[index]!! < a[j]!!) {
                swap(index, j)
                siftUp(j)
            } else {
                var k = index
                while (true) {
                    var m = 2 * k + 1
                    if (m >= _size) break
                    val a2 = heap!!
                    val j1 = 2 * k + 2
                    // The smaller child is chosen, and the right child at 2k+2 only counts when it
                    // lies inside the current size.
                    if (j1 < _size && a2[j1]!! < a2[m]!!) {
                        m = j1
                    }
                    if (a2[k]!! <= a2[m]!!) break
                    swap(k, m)
                    k = m
                }
            }
        }

        // Clearing heap makes a later remove of this node skip it, and nulling the slot drops the
        // array's reference to it.
        val r = a[_size]!!.also {
            it.heap = null
            it.index = -1
            a[_size] = null
        }
        return r
    }

    fun siftUp(start: Int) {
        var k = start
        while (k > 0) {
            val a = heap!!
            val j = (k - 1) / 2
            if (a[j]!! <= a[k]!!) break
            swap(k, j)
            k = j
        }
    }

    /**
     * Both index fields are updated with their slots, so every node's index always matches its
     * array position.
     */
    fun swap(i: Int, j: Int) {
        val a = heap!!
        val ti = a[i]!!
        val tj = a[j]!!
        a[i] = tj
        a[j] = ti
        ti.index = j
        tj.index = i
    }

    companion object {
        @JvmField
        val sizeUpdater: AtomicIntegerFieldUpdater<ThreadSafeHeap> =
            AtomicIntegerFieldUpdater.newUpdater(ThreadSafeHeap::class.java, "_size\$volatile")
    }
}
