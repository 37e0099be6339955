/*
 * Feeds a ViewPager one page per ModuleData entry. instantiateItem inflates a page binding, fills
 * its image, module name and formatted assignment date, adds the view to the container, and
 * returns that same view as the page key. Only the first four positions have titles.
 */
package app.otp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zalmevex.agile.learning.databinding.PagerItemLayoutBinding
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import utils.AppUtils

class ModulePagerAdapter (private val token:String, val modules: ArrayList<ModuleData>) :
    PagerAdapter() {

    override fun getCount(): Int = modules.size

    /**
     * Each page is keyed by its own root view, so a view matches only the object instantiateItem
     * returned for it.
     */
    override fun isViewFromObject(view: View, `object`: Any) = view === `object` as View

    // Returns the page title
    override fun getPageTitle(position: Int): CharSequence? {
        // Position 4 or later, for example a fifth module, gets a null title.
        return when (position) {
            0 -> "One"
            1 -> "Two"
            2 -> "Three"
            3 -> "Four"
            else -> null
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val binding = PagerItemLayoutBinding.inflate(LayoutInflater.from(container.context), container, false)
        val view = binding.root
        val moduleData = modules[position]
        AppUtils.loadImage(container.context, moduleData.thumbnail, token, binding.moduleImg1)
        binding.tvAssignedModule.text = moduleData.moduleName
        binding.tvModuleDueDate.text =
            AppUtils.formatDate(moduleData.assignmentDate, false)
        container.addView(view)
        view.setOnClickListener(PagerItemClickListener(container, this, position))

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }
}
