/*
 * Opens ModuleDetailActivity with the module at this position in the adapter's list as its "data"
 * extra.
 */
package app.otp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

/**
 * A tap on a module page opens that module's detail.
 */
class PagerItemClickListener(
    private val container: ViewGroup,
    private val adapter: ModulePagerAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = container.context
        // The list is read at tap time, so an index past its end throws.
        context.startActivity(Intent(context, ModuleDetailActivity::class.java).putExtra("data", adapter.modules[position]))
    }
}
