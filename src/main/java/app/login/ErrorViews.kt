package app.login

import android.view.View
import android.widget.TextView

object ErrorViews {
    /** Clears and hides the error text before a new round of requests. */
    fun errorDialogMessage(errorView: TextView?) {
        errorView?.text = ""
        errorView?.visibility = View.GONE
    }
}
