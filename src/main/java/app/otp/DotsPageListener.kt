package app.otp

import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsTracker
import callback.EventParamsFiller

/**
 * Follows a pager's page changes: [kind] 1 logs the home carousel swipe with the parameters of
 * the EventParamsFiller in [target]; 2 moves the quiz report screen in [target] to the new page.
 */
class DotsPageListener(private val target: Any, private val kind: Int) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        when (kind) {
            1 -> AnalyticsTracker.logEvent("carousel_swipe", target as EventParamsFiller)
            else -> (target as app.quiz.QuizReviewFragment).updateNavigationButtons(position)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
