package app.learner.calls

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import app.webview.WebViewFragment
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

/**
 * When kind is 0, owner must be a MainActivity. Any other kind needs a WebViewFragment whose
 * activityFragmentInterface is a ModuleDetailActivity. Either mismatch throws ClassCastException.
 */
class ActionDispatcher(
    val owner: Any,   // MainActivity OR WebViewFragment
    val kind: Int     // 0 = drawer, otherwise webview
) {

    fun dispatch(dataSource: Int, resource: Any?, model: Any) {
        when (kind) {

            //drawer image loading
            0 -> with(owner as MainActivity) {
                (headerBinding.progressBar as ProgressBar).visibility = View.GONE
            }

            //WebView image loading
            else -> with(owner as WebViewFragment) {
                val bundle = Bundle().apply { putString("action", "media_loaded") }

                (activityFragmentInterface as ModuleDetailActivity)
                    .handleNavigation(bundle, true, false)

            }
        }
    }
}
