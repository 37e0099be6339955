/*
 * A Glide request listener that, once an image is ready, either hides the drawer header's progress
 * bar or tells the module detail screen that media has loaded. The value of kind decides which of
 * the two happens.
 */
package app.learner.calls

import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.view.View
import app.webview.WebViewFragment
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

class ImageLoadListener(
    val owner: Any,   // MainActivity OR WebViewFragment
    val kind: Int     // 0 = drawer, otherwise webview
) : RequestListener<Drawable> {

    /**
     * Returning false lets Glide handle the failure itself, and no callback to the owner runs.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        dispatch(dataSource.ordinal, resource, model)
        // Returning false lets Glide still place the image into its target.
        return false
    }

    fun dispatch(dataSource: Int, resource: Any?, model: Any) {
        // owner must be a MainActivity when kind is 0, and otherwise a WebViewFragment whose host
        // is a ModuleDetailActivity; if not, the casts throw.
        when (kind) {

            //drawer image loading
            0 -> with(owner as MainActivity) {
                headerBinding.progressBar.visibility = View.GONE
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
