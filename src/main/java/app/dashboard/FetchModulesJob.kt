package app.dashboard

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import utils.EndlessRecyclerScrollListener

/** Loads the module list's next page when the user scrolls near its end. */
class FetchModulesJob(private val fragment: ModuleListFragment, layoutManager: LinearLayoutManager) :
    EndlessRecyclerScrollListener(layoutManager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        fragment.fragBinding?.loadMoreProgress?.visibility = View.VISIBLE
        fragment.pageOffset = page
        fragment.fetchModules(page, fragment.pageSize, fragment.filterTag)
    }
}
