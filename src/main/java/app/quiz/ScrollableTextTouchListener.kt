package app.quiz

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Lets a long option text scroll inside the list: while a finger is down, the list does not take
 * the gesture.
 */
class ScrollableTextTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val release = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        view.parent.requestDisallowInterceptTouchEvent(!release)
        return false
    }
}
