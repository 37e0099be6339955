/*
 * Sends a click to one of two screens depending on the integer type fixed at construction. With
 * type 0 it treats its context as MainActivity and its arguments as an adapter and CourseData,
 * then opens a ModuleListFragment carrying the course id and the dashboard string as its tag. Any
 * other type treats the context as ModuleDetailActivity and passes the ActivityData and Bundle to
 * its completion handler. The casts are unchecked, so a mismatched argument throws
 * ClassCastException when the click happens.
 */
package app.dashboard

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.CourseData
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

// Shared OnClickListener; type selects which screen handles the click
class DashboardClickListener(
    private val context: Context,
    private val arg1: Any?,
    private val arg2: Any?,
    private val type: Int // 0 = Module, else = Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {

            // -------------------------
            // MODULE CLICK (DashboardAdapter)
            // -------------------------
            0 -> {
                val dashboardAdapter = arg1 as DashboardAdapter
                val data = arg2 as CourseData
                val act = context as MainActivity

                val courseId = data.id
                val currentTag = act.getString(R.string.dashboard)

                val fragment = ModuleListFragment()
                val bundle = Bundle()
                bundle.putInt("id", courseId)
                bundle.putString("tag", currentTag)
                fragment.arguments = bundle

                act.openFragment(fragment, data.name)
            }

            // -------------------------
            // ACTIVITY CLICK
            // -------------------------
            else -> {
                // Every type other than 0, negatives included, takes this branch.
                val act = context as ModuleDetailActivity
                val activityData = arg1 as ActivityData
                val bundle = arg2 as Bundle

                act.onActivityCompleted(activityData, bundle)
            }
        }
    }
}
