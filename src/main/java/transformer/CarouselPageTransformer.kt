package transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * The home carousel's page look: pages beside the current one are scaled down and faded by
 * [shrinkPercent] per page of distance. A pager laid out with no width yet reports no position.
 */
class CarouselPageTransformer(private val shrinkPercent: Int) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position.isNaN()) return
        val scale = 1f - shrinkPercent / 100f * abs(position).coerceAtMost(1f)
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 0.5f + 0.5f * scale
    }
}
