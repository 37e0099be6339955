/*
 * Binds a list of activity records into card rows of a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the card layout and wraps its binding in an ActivityItemViewHolder.
 * onBindViewHolder then fills that holder's name, icon, progress bar and time text from the entry
 * at the given position. The module status given to the constructor decides whether any row shows
 * a progress bar at all. Each row's own progress status then sets the bar's fill and the colour of
 * its third layer.
 */
package app.webview

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.constants.ActivityType
import app.databinding.ActivityItemBinding
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.ActivityData
import java.util.ArrayList

class ActivityAdapter(private var moduleStatus: String?, private var activities: ArrayList<ActivityData>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null list makes the !! throw here, so the adapter needs a list, even an empty one, before
     * RecyclerView asks for the count.
     */
    override fun getItemCount() = activities!!.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.apply {
            // The cast holds because onCreateViewHolder below only ever returns an
            // ActivityItemViewHolder.
            val progressText = (holder as ActivityItemViewHolder).statusText
            val progressBar = (holder).progressBar
            val context = holder.itemView.context
            activities?.get(position).apply {
                holder.nameText?.text = this?.activityName
                progressText?.text = this?.activityProgressStatus
                var type: Int? = null
                if(this?.activityType != null) {
                    // valueOf needs the exact enum constant name; a type string with no matching
                    // constant throws IllegalArgumentException, which is caught below and leaves
                    // type null.
                    type = try {
                        when (ActivityType.valueOf(this.activityType)) {
                            ActivityType.Assessment -> R.drawable.ic_iconwebpage
                            ActivityType.ScormContent -> R.drawable.event_activity_icon
                            ActivityType.Survey -> R.drawable.pdf_thumbnail_placeholder
                            ActivityType.PopUpQuiz -> R.drawable.popup_quiz
                            ActivityType.Quiz -> R.drawable.quiz_icon
                            ActivityType.Webpage -> R.drawable.info_icon
                            ActivityType.Video -> R.drawable.ic_play_thumb
                            ActivityType.PDF -> R.drawable.pdf_activity_icon
                        }
                    }catch (e: IllegalArgumentException){
                        null
                    }
                }
                // A null entry, a null type or an unknown type all fall back to the placeholder,
                // and the tag keeps the same resource id as the icon shown.
                holder.iconImage?.setImageResource(type ?: R.drawable.pdf_thumbnail_placeholder)
                holder.itemView.tag = type ?: R.drawable.pdf_thumbnail_placeholder
                // The module status is compared, ignoring case, with the not-started string
                // resource; a null module status is unequal, so the bar stays in play.
                if (moduleStatus.equals(context.getString(R.string.not_started_status), false)){
                    progressBar.visibility=View.GONE
                } else {
                    val progressDrawable: Drawable? = progressBar.progressDrawable
                    // The bar's drawable must be a LayerDrawable with at least three layers, since
                    // layer index 2 is the one tinted below.
                    val progressLayerDrawable: LayerDrawable = progressDrawable as LayerDrawable
                    val progressDrawable1: Drawable = progressLayerDrawable.getDrawable(2)
                    // A missing status counts as not started: the bar is filled fully but tinted
                    // grey, so the row reads as empty rather than showing a bare track.
                    if (this?.activityProgressStatus == null || this?.activityProgressStatus == "NOT_STARTED") {
                        progressBar.progress = 100
                        progressDrawable1.setColorFilter(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.lightDarkGrey
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else if (this?.activityProgressStatus == "IN_PROGRESS") {
                        progressBar.progress = 50
                    } else if (this?.activityProgressStatus == "COMPLETED") {
                        progressBar.progress = 100
                    }
                    // The colour follows the fill just set: 50 turns green, and 100 turns teal
                    // only when the status equals the completed string resource, so a not-started
                    // row's full bar keeps its grey. A status that matches none of the three
                    // branches above leaves the bar at whatever progress it already had.
                    if (progressBar.progress == 0) {
                        progressDrawable1.setColorFilter(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.lightDarkGrey
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else if (progressBar.progress == 50) {
                        progressDrawable1.setColorFilter(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.darkLightGreen
                            ), PorterDuff.Mode.SRC_IN
                        )
                    } else if (progressBar.progress == 100) {
                        if (context.getString(R.string.completed_stat) == this?.activityProgressStatus) {
                            progressDrawable1.setColorFilter(
                                ContextCompat.getColor(
                                    holder.itemView.context,
                                    R.color.teal_700
                                ), PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                }
                if (this != null) {
                    // This replaces the status text set earlier with the activity time divided by
                    // 60 plus a min suffix, so the label ends up showing time, not status.
                    progressText?.text = "${this.activityTime / 60} min"
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches rows itself,
        // and the layout root must be a CardView for the cast.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_item,parent,false) as CardView
        val activityItemBinding = ActivityItemBinding.bind(view)
        return ActivityItemViewHolder(activityItemBinding)
    }
}
