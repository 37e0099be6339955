/*
 * Inflates the lnd_web_view layout and binds it, as a function value that WebViewFragment hands to
 * its base class.
 */
package app.webview

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.databinding.LndWebViewBinding

class WebViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> LndWebViewBinding {
    companion object {
        val INFLATER = WebViewBindingInflater()
    }
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LndWebViewBinding {
        val root = inflater.inflate(R.layout.lnd_web_view, parent, false)
        // The view is inflated detached and added by hand, so attachToParent=true needs a non-null
        // parent or the !! throws.
        if (attachToParent) parent!!.addView(root)
        return LndWebViewBinding.bind(root)
    }
}
