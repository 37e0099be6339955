/*
 * WebViewClient for media pages. When a page finishes it calls pageReadyCallback and makes the
 * WebView visible. If a mediaListener is present, it also sends it an "action" = "media_loaded"
 * bundle through ModuleDetailActivity.handleNavigation. Loading errors reach errorCallback as
 * text, and every URL loads inside this WebView.
 */
package utils

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity

import java.util.HashMap

class MediaWebViewClient(val errorCallback: (Any?) -> Any?,
                         val pageReadyCallback: () -> Any?,
                         val mediaListener: ActivityFragmentInterface?,
                         headersMap: Map<*, *>) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        pageReadyCallback.invoke()
        view?.let {
            view.visibility = View.VISIBLE
        }

        // mediaListener is cast to ModuleDetailActivity, so any other implementation makes this
        // throw.
        if (mediaListener != null) {
            val bundle = Bundle()
            bundle.putString("action", "media_loaded")

            (mediaListener as ModuleDetailActivity).handleNavigation(bundle, true, false)
        }
    }

    /**
     * Returning false keeps every navigation inside this WebView instead of handing it to another
     * app.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return false
    }

    /**
     * This overload covers both main-frame and subresource failures; the message embeds the error
     * object's string form.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        errorCallback.invoke("Got Error! $error")
    }
}
