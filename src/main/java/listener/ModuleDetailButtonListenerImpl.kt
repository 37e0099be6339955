package listener

import android.view.View
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

/**
 * The toolbar button under a quiz result opens the module's next activity. Past the last one,
 * ModuleDetailActivity closes the module, and after an SDK login the whole task.
 */
class ModuleDetailButtonListenerImpl(
    private val button: View,
    private val isLast: Boolean,
    private val isSDKLogin: Boolean,
    private val activity: ModuleDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.openActivityAt(++activity.moduleDetailViewModel.pageIndex, false)
    }
}
