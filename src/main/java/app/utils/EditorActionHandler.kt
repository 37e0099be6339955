package app.utils

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Runs the action when the keyboard's done key is pressed in the field. */
class EditorActionHandler(private val action: Runnable) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        action.run()
        return true
    }
}
