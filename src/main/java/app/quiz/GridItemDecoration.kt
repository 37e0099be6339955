/*
 * Computes per-item offsets for a five-column grid, working out each item's column from its
 * adapter position and from the isLeftColumn flag left by the previous call, so results depend on
 * items being measured in order.
 */
package app.quiz

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration: RecyclerView.ItemDecoration()
{
    private var spacingInPixels =0;
    private var isLeftColumn =false;
    private val spanCount =5;
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val cellWidth = parent.width / spanCount
        // With spacingInPixels at 0, sideSize equals cellWidth: a 1000 px wide list gives 200 and
        // 200, so widthDiff is 0.
        val sideSize = ((parent.width.toFloat() - spacingInPixels * (spanCount - 1)) / spanCount).toInt()
        val widthDiff = cellWidth - sideSize

        val lp = view.layoutParams as RecyclerView.LayoutParams
        val viewPosition = lp.viewAdapterPosition
        if (viewPosition < spanCount) {
            outRect.top = 0
        } else {
            outRect.top = 0
        }

        // Position 5 takes this branch (left column) and 9 the next (right column); 6 gets
        // second-column offsets only when the call before set isLeftColumn, and 8 gets
        // fourth-column ones when it did not.
        if (viewPosition % spanCount === 0) {
            outRect.left = 0
            outRect.right = widthDiff
            isLeftColumn = true
        } else if ((viewPosition + 1) % spanCount === 0) {
            isLeftColumn = false
            outRect.right = 0
            outRect.left = widthDiff
        } else if (isLeftColumn) {
            isLeftColumn = false
            outRect.left = -widthDiff
            outRect.right = if ((viewPosition + 2) % spanCount === 0) -widthDiff else 0
        } else if ((viewPosition + 2) % spanCount === 0) {
            isLeftColumn = false
            outRect.left = 0
            outRect.right = -widthDiff
        } else {
            isLeftColumn = false
            outRect.left = 0
            outRect.right = 0
        }

        outRect.bottom = 0
        // Every item ends with top equal to widthDiff, whatever its row.
        outRect.top = widthDiff

    }

}
