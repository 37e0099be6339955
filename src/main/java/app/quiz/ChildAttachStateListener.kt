/*
 * Gives each RecyclerView child a click listener while it is attached to the window and clears it
 * on detach. Each attach builds a new ItemClickListener with the same recyclerView and callback.
 */
package app.quiz

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.ItemClickListener
import utils.ItemClickCallback

class ChildAttachStateListener(
    private val recyclerView: RecyclerView,
    private val quizFragment: ItemClickCallback
) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        view.setOnClickListener(ItemClickListener(5, recyclerView, quizFragment))
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        view.setOnClickListener(null)
    }
}
