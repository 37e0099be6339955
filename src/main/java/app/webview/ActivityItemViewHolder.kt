/*
 * Holds one activity row's views, read from its binding once in the constructor; the status text,
 * name text and icon may be null, but the progress bar may not.
 */
package app.webview

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityItemBinding

/** A row of a module's activity list. */
class ActivityItemViewHolder(binding: ActivityItemBinding) : RecyclerView.ViewHolder(binding.root) {
    val statusText: TextView? = binding.statusText
    val nameText: TextView? = binding.nameText
    val iconImage: ImageView? = binding.iconImage
    val progressBar: ProgressBar = binding.progressBar
}
