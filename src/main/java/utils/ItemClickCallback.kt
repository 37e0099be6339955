package utils

import android.view.View

/** Receives a tap on a list row: its adapter position and the row's view. */
interface ItemClickCallback {
    fun onItemClick(pos: Int, view: View?)
}
