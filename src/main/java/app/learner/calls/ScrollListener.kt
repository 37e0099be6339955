package app.learner.calls

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.EndlessRecyclerScrollListener

/** The home list's scroll listener: home shows one page per section, so there is nothing more to load. */
class ScrollListener(layoutManager: LinearLayoutManager) : EndlessRecyclerScrollListener(layoutManager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {}
}
