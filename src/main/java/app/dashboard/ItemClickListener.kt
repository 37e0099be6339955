/*
 * Handles taps for several click sources through one listener, where kind decides how holder and
 * payload are cast. Kinds 0 to 3 open ModuleDetailActivity with the module as the "data" extra,
 * either directly or unwrapped from a Ref.ObjectRef. Kind 4 forwards to a wrapped listener and
 * then dismisses a snackbar. Kind 5 reports the clicked child's adapter position to a callback,
 * and any other kind drives selection through a SelectionState and SelectionCallbacks. A holder or
 * payload whose type does not match its kind throws ClassCastException on the first tap.
 */
package app.dashboard

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.google.android.material.snackbar.Snackbar
import selection.SelectionCallbacks
import selection.SelectionState
import utils.ItemClickCallback

// One listener type for several click sources; kind selects how holder and payload are read
class ItemClickListener(
    val kind: Int,
    val holder: Any,
    val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val h = holder as CourseViewHolder
                val item = payload as ModuleData?
                h.itemView.context.startActivity(Intent(h.itemView.context, ModuleDetailActivity::class.java).putExtra("data",item))
            }
            1 -> {
                val h = holder as TextImageViewHolder
                val item = payload as ModuleData
                h.itemView.context.startActivity(Intent(h.itemView.context, ModuleDetailActivity::class.java).putExtra("data",item))
            }
            2 -> {
                val h = holder as TextImageCardViewHolder
                // Kind 2 needs a non-null element, since the cast to Parcelable is non-nullable;
                // kind 3 below passes a null element through as a null extra.
                val item = payload as kotlin.jvm.internal.Ref.ObjectRef<*>
                h.itemView.context.startActivity(Intent(h.itemView.context, ModuleDetailActivity::class.java).putExtra("data",item.element as Parcelable))
            }
            3 -> {
                val h = holder as TextImageRowViewHolder
                val item = payload as kotlin.jvm.internal.Ref.ObjectRef<*>
                h.itemView.context.startActivity(Intent(h.itemView.context, ModuleDetailActivity::class.java).putExtra("data",item.element as Parcelable?))
            }
            4 -> {
                // Runs the wrapped listener, if there is one, and only then dismisses the snackbar
                // held as holder.
                val h = holder as Snackbar
                val item = payload as View.OnClickListener?
                item?.onClick(view)
                h.dismiss()
            }
            5 -> {
                val h = holder as RecyclerView
                val item = payload as ItemClickCallback
                // The clicked view must be a direct child of this RecyclerView. adapterPosition
                // can be RecyclerView.NO_POSITION (-1) while adapter updates are pending, and that
                // value reaches the callback unchanged.
                val position = h.getChildViewHolder(view).adapterPosition
                item.onItemClick(position, view)
            }
            else -> {
                val h = holder as SelectionState
                val cb = payload as SelectionCallbacks
                val id = h.selectedId
                // Nothing happens without a selected id. With multiSelect, the callback gets
                // onSelect before the state records the id; otherwise only onTap runs and the
                // state is left unchanged.
                if (id != null) {
                    if (cb.multiSelect) {
                        cb.onSelect(id)
                        h.select(id)
                    } else {
                        cb.onTap(id)
                    }
                }
            }
        }
    }
}
