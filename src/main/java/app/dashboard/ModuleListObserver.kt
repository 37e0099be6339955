package app.dashboard

import androidx.lifecycle.Observer
import com.zalmevex.agile.learning.models.common.BaseResponse
import com.zalmevex.agile.learning.models.common.ResponseResource
import com.zalmevex.agile.learning.models.dashboard.ModuleData

/**
 * Shows a page of the module list that [fragment] asked for; [kind] is the list's section
 * (0 not started, 1 completed, 2 inactive, 3 expired), all shown alike.
 */
class ModuleListObserver(private val fragment: ModuleListFragment, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val resource = value as ResponseResource<*>? ?: return
        if (resource.status == ResponseResource.Status.SUCCESS) {
            val page = (resource.data as BaseResponse<*>?)?.result?.resultData as ArrayList<ModuleData>?
            fragment.renderModules(page ?: ArrayList())
            fragment.dataLoaded = true
        } else {
            fragment.errorHandler(resource.message, resource.code)
        }
    }
}
