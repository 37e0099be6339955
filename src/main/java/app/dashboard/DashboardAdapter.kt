/*
 * Binds dashboard lists whose row layout is fixed once per adapter by the constructor flavour.
 * Flavour 0 shows full module cards with status, due time and a coloured progress bar, flavours 1
 * to 3 show a module title and thumbnail, and any other value shows course rows that each host a
 * horizontal flavour-1 adapter over that course's modules. View holder creation and binding both
 * switch on the same flavour, so every row in one adapter has the same holder class. Thumbnails
 * load through AppUtils with the shared token, and row taps go to ItemClickListener with a kind
 * equal to the flavour.
 */
package app.dashboard

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.models.dashboard.CourseData
import com.zalmevex.agile.learning.models.dashboard.ModuleData
import app.databinding.CourseCardBinding
import app.databinding.CourseWithModulesBinding
import app.databinding.ItemBinding
import kotlin.jvm.internal.Ref
import utils.AppUtils

// viewType selects the list flavour of this adapter, not the per-item view type
class DashboardAdapter(
    private val viewType: Int,
    private val token: String,
    private val items: ArrayList<*>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Only created for the course list flavour
    private val viewPool = if (viewType == 4) RecyclerView.RecycledViewPool() else null

    /**
     * Every flavour returns the list size, so items must be non-null by the time the RecyclerView
     * asks for a count; a null list throws from the non-null assertion.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> items?.size!!
            1 -> items?.size!!
            2 -> items!!.size
            3 -> items!!.size
            else -> items!!.size
        }
    }


    /**
     * Casts the holder and each entry to the types fixed by the flavour, so the list must hold
     * ModuleData for flavours 0 to 3 and CourseData otherwise, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                holder as CourseViewHolder
                val dueView = holder.dueView
                val progressBar = holder.progressBar
                val context = holder.itemView.context
                // A null entry is accepted here; the string templates below then render the word
                // null and the status stays null.
                val moduleData: ModuleData? = items?.get(position) as ModuleData?
                holder.courseNameView.text = "Course : ${moduleData?.courseName}"
                dueView.text = "Due in ${moduleData?.expiryDays} d"
                holder.moduleNameView.text = moduleData?.moduleName
                holder.activityView.text = "Module | ${moduleData?.activityCount} Activity"
                holder.publishedView.text =
                    "Published on ${AppUtils.formatDate(moduleData?.assignmentDate, true)}"
                // Known status codes get readable labels; any other code, EXPIRED included, is
                // shown unchanged.
                holder.statusView.text =
                    when (moduleData?.progressStatus) {
                        "IN_PROGRESS" -> "In Progress"
                        "NOT_STARTED" -> "Not Started"
                        "COMPLETED" -> "Completed"
                        else -> moduleData?.progressStatus
                    }
                AppUtils.loadImage(context, moduleData?.thumbnail, token, holder.thumbnailView)
                // Kind 0 makes ItemClickListener read the holder as a CourseViewHolder and the
                // payload as a nullable ModuleData.
                holder.itemView.setOnClickListener(ItemClickListener(0,holder,moduleData))

                // Only these four statuses set the bar and the due label; any other status, or
                // null, leaves whatever values the holder already had.
                if (moduleData?.progressStatus == "NOT_STARTED") {
                    progressBar.progress = 100
                    dueView.visibility = View.VISIBLE
                } else if (moduleData?.progressStatus == "IN_PROGRESS") {
                    progressBar.progress = 50
                    dueView.visibility = View.VISIBLE
                } else if (moduleData?.progressStatus == "COMPLETED" || moduleData?.progressStatus == "EXPIRED") {
                    progressBar.progress = 100
                    dueView.visibility = View.GONE
                }

                // The tint goes on layer 2 of the bar's layered drawable, so the progress drawable
                // needs at least three layers.
                val layerDrawable = progressBar.progressDrawable as LayerDrawable
                val progressDrawable = layerDrawable.getDrawable(2)
                // The colour depends on the progress just set plus the status. For example,
                // NOT_STARTED sets 100, and a status that exactly matches
                // R.string.not_started_status gives finished, since ignoreCase is false.
                // IN_PROGRESS sets 50, which gives ongoing. A bar at 100 whose status matches
                // neither resource string falls through to ready.
                if (progressBar.progress == 100
                    && moduleData?.progressStatus.equals(context.getString(R.string.not_started_status), false)
                ) {
                    progressDrawable.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.finished
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else if (progressBar.progress == 50) {
                    progressDrawable.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.ongoing
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else if (progressBar.progress == 100
                    && moduleData?.progressStatus.equals(context.getString(R.string.in_progress_status), false)
                ) {
                    progressDrawable.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.finishing
                        ), PorterDuff.Mode.SRC_IN
                    )
                } else {
                    progressDrawable.setColorFilter(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.ready
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }

            // Flavour 1 is also the layout of the inner horizontal list that each nested course
            // row builds below.
            1 -> {
                holder as TextImageViewHolder
                val data = items!![position] as ModuleData
                val context = holder.itemView.context
                AppUtils.loadImage(context, data.thumbnail, token, holder.iconView)
                holder.titleView.text = data.moduleName
                holder.itemView.setOnClickListener(ItemClickListener(1,holder,data))
                // Clips the icon to its outline, which by default comes from the view's background
                // shape.
                holder.iconView.clipToOutline = true
            }

            2 -> {
                holder as TextImageCardViewHolder
                val context = holder.itemView.context
                val item = items!![position]
                val data = item as ModuleData
                holder.titleView?.text = data.moduleName
                AppUtils.loadImage(context, data.thumbnail, token, holder.iconView)
                // Flavours 2 and 3 wrap the entry in a Ref.ObjectRef, which ItemClickListener
                // unwraps for kinds 2 and 3.
                holder.itemView.setOnClickListener(ItemClickListener(2,holder, Ref.ObjectRef<Any?>().also { it.element = data }))
            }

            3 -> {
                holder as TextImageRowViewHolder
                val context = holder.itemView.context
                // Unlike flavour 2, a null entry is accepted here and reaches the listener as a
                // null element.
                val data = items?.get(position) as ModuleData?
                holder.titleView?.text = data?.moduleName
                AppUtils.loadImage(context, data?.thumbnail, token, holder.iconView)
                holder.itemView.setOnClickListener(ItemClickListener(3,holder,(Ref.ObjectRef<Any?>().also { it.element = data })))
            }

            else -> {
                holder as NestedListViewHolder
                val context = holder.itemView.context
                val data = items!![position] as CourseData
                holder.titleView.text = data.name
                // Each bind gives the inner list a fresh horizontal layout manager and a new
                // flavour-1 adapter, so a recycled row shows the current course's
                // learnerModuleList and not the previous one.
                holder.recyclerView.run {
                    layoutManager =
                        LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = DashboardAdapter(
                        1,
                        token,
                        data.learnerModuleList
                    )
                }
                // On course rows only the subtitle is wired for taps; it goes to
                // DashboardClickListener with the context, this adapter, the course and the value
                // 0.
                holder.subtitleView.setOnClickListener(DashboardClickListener(context, this, data, 0))
            }
        }
    }

    /**
     * Switches on the adapter's own flavour and ignores the viewType argument, which stays at the
     * default of 0 because getItemViewType is not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                CourseViewHolder(
                    CourseCardBinding.bind(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.course_card, parent, false)
                    )
                )
            }

            1 -> {
                TextImageViewHolder(
                    ItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }

            2 -> {
                TextImageCardViewHolder(
                    ItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent
                    )
                )
            }

            // Inflating with attachToParent false and then binding leaves the row detached, so the
            // RecyclerView can add it itself.
            3 -> TextImageRowViewHolder(
                ItemBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item, parent, false)
                )
            )

            else -> NestedListViewHolder(
                CourseWithModulesBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.course_with_modules, parent, false)
                )
            )
        }
    }
}
