/*
 * Base scroll listener that requests the next page of a RecyclerView. A request fires after the
 * user has scrolled down and the last visible item comes within visibleThreshold of the item
 * count. It remembers the count after the last load so each growth of the list allows exactly one
 * more request. When the list shrinks, paging restarts at startingPageIndex. Subclasses implement
 * onLoadMore, and resetState returns the paging fields to their initial values.
 */
package utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessRecyclerScrollListener(layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var currentPage: Int = 0
    private var previousTotalItemCount: Int = 0
    private var visibleThreshold: Int = 5
    private var startingPageIndex: Int = 0
    /**
     * Starts true so the first item count seen is taken as the result of an initial load, not as a
     * trigger.
     */
    private var loading: Boolean = true
    /**
     * Set by the first downward scroll and never cleared, even by resetState, so no page is
     * requested before the user scrolls down.
     */
    private var hasUserScrolled: Boolean = false

    internal var mLayoutManager: RecyclerView.LayoutManager

    init {
        this.mLayoutManager = layoutManager
    }

    /**
     * Returns the largest position, taking the first element as the starting value; an empty array
     * gives 0.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        var totalItemCount: Int

        if (dy > 0) {
            hasUserScrolled = true
        }

        if (hasUserScrolled) {
            totalItemCount = mLayoutManager.getItemCount()

            // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of
            // it. Passing null lets the staggered manager allocate the positions array.
            when (mLayoutManager) {
                is StaggeredGridLayoutManager -> {
                    var lastVisibleItemPositions: IntArray? = null
                    lastVisibleItemPosition =
                        getLastVisibleItem((mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                            lastVisibleItemPositions
                        ))
                }
                is GridLayoutManager -> lastVisibleItemPosition =
                    (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
                is LinearLayoutManager -> lastVisibleItemPosition =
                    (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }

            // A smaller count means the data was replaced, so paging restarts; an empty list also
            // re-arms loading.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex
                this.previousTotalItemCount = totalItemCount
                if (totalItemCount == 0) {
                    this.loading = true
                }
            }

            // The count grew while loading, so that load has finished and its size becomes the new
            // baseline.
            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false
                previousTotalItemCount = totalItemCount
            }

            // Example with threshold 5 and 20 items: last visible position 16 gives 21 > 20, so
            // page 1 is requested. Loading then stays true until the count grows past 20.
            if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                currentPage++
                onLoadMore(currentPage, totalItemCount, recyclerView)
                loading = true
            }
        }
    }

    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
