/*
 * Binds NotificationModuleData items into notification rows. Each row gets a read or unread
 * background, a title, a description, a relative or dated timestamp, and an icon that Glide loads
 * from a URL or from a drawable chosen by type. Tapping a row while online packs the item's fields
 * into a Bundle for DetailNavigator. The first tap on an unread item also changes the shared model
 * and the dashboard's badge and read state. While offline, a tap only shows a snackbar through the
 * fragment. The adapter writes read = true into dataList itself, so later rebinds keep the row
 * white.
 */
package com.zalmevex.agile.learning.view.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agile.learning.R
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.bumptech.glide.Glide
import app.databinding.NotificationItemBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs
import navigation.DetailNavigator
import app.network.NetworkChecker
import utils.AppUtils.buildMediaRequest

class NotificationAdapter(
    private val dataList: ArrayList<NotificationModuleData>?,
    var notificationFragement: NotificationFragement,
    var context: Context
) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    /**
     * The ViewHolder keeps references to the binding's views, so onBindViewHolder does not look
     * them up on every bind.
     */
    class ViewHolder(binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.title
        val description = binding.description
        val icon = binding.icon
        val time = binding.time
        val rootview = binding.rootview
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList?.get(position)

        // Only an explicit true paints the row white; both false and a missing read flag use the
        // unread color.
        if (data?.read != null) {
            if (data.read!!) {
                holder.rootview.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.app_white
                    )
                )
            } else {
                holder.rootview.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.not_read_bg_color
                    )
                )
            }
        } else {
            holder.rootview.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.not_read_bg_color
                )
            )
        }

        holder.title?.text = data?.fcmTitle
        holder.description?.text = data?.fcmDescription
        data?.createdDate?.let {
            holder.time?.visibility = View.VISIBLE
            holder.time?.let { time ->
                val timeStamp = it
                // The age is counted in whole seconds, and abs makes a future timestamp read as
                // relative too. Integer division picks the unit: 150 s gives "2 minute ago", and
                // 5400 s gives 5400/3600 = 1, which is not < 1, and 5400/86400 = 0, so the text is
                // "1 hour ago".
                val seconds = ((System.currentTimeMillis() - timeStamp) / 1000).toInt()
                // Relative time for the last day, full date and time after that
                var timeText = "" + abs(seconds).let {

                    if (abs(seconds) < 60) {
                        "${abs(seconds)} seconds ago"
                    } else if (abs(seconds) / 3600 < 1) {
                        "${abs(seconds) / 60} minute ago"
                    } else if (abs(seconds) / 86400 < 1) {
                        "${abs(seconds) / 3600} hour ago"
                    } else {
                        // Anything 86400 s or older is shown as a full date with a 12-hour clock.
                        // No zone is set on the formatter, so it uses the device's default time
                        // zone.
                        val currentDatUTC = Date(timeStamp)
                        @SuppressLint("SimpleDateFormat")
                        val dateformatUTC = SimpleDateFormat("dd/MM/yyyy hh:mm aaa")
                        dateformatUTC.format(currentDatUTC)
                    }

                }
                time.text = timeText
            }
        } ?: run {
            holder.time?.visibility = View.GONE
        }

        // A valid icon URL is fetched with the stored Authorization header; otherwise, or with no
        // stored token, a drawable chosen by type is shown.
        if (data?.notificationIcon!=null && URLUtil.isValidUrl(data.notificationIcon)) {
            val authHeader =
                notificationFragement.sharedPrefs.preferences.getString("Authorization", null)

            // mediaRequest is either the authorized request or a drawable resource id, and Glide's
            // load accepts both.
            val mediaRequest = authHeader?.let {
                buildMediaRequest(data.notificationIcon, it)
            } ?: loadImageVieaType(data.type)
            // Loads time out after 60000 ms, and content_not_found is shown both while loading and
            // when a load fails.
            Glide.with(context)
                .load(mediaRequest)
                .timeout(60000)
                .placeholder(R.drawable.content_not_found)
                .error(R.drawable.content_not_found)
                .into(
                    holder.icon
                )
        } else {
            Glide.with(context)
                .load(loadImageVieaType(data?.type))
                .timeout(60000)
                .placeholder(R.drawable.content_not_found)
                .error(R.drawable.content_not_found)
                .into(
                    holder.icon
                )
        }

        // The listener captures the position at bind time and reads the item from dataList again
        // when it runs.
        holder.itemView.setOnClickListener {
            if (NetworkChecker(context).isConnected()) {
                val detailNavigator = DetailNavigator(context as Activity)
                val bundle = Bundle()
                dataList?.get(position)?.type?.let { bundle.putString("type", it) }
                dataList?.get(position)?.moduleName?.let { bundle.putString("moduleName", it) }
                dataList?.get(position)?.description?.let { bundle.putString("description", it) }
                dataList?.get(position)?.progressStatus?.let {
                    bundle.putString(
                        "progressStatus",
                        it
                    )
                }
                dataList?.get(position)?.thumbnail?.let { bundle.putString("thumbnail", it) }
                dataList?.get(position)?.activityCount?.let {
                    bundle.putString(
                        "activityCount",
                        it
                    )
                }
                dataList?.get(position)?.fcmTitle?.let { bundle.putString("fcmTitle", it) }
                dataList?.get(position)?.fcmDescription?.let {
                    bundle.putString(
                        "fcmDescription",
                        it
                    )
                }
                // moduleId goes into the bundle as an Int through toInt(); the other fields are
                // copied only when they are non-null.
                dataList?.get(position)?.moduleId?.let { bundle.putInt("moduleId", it.toInt()) }
                dataList?.get(position)?.lockSequence?.let { bundle.putBoolean("lockSequence", it) }
                detailNavigator.navigate(bundle)


                // Only read == false starts the mark-as-read path, so an item with a null read
                // flag looks unread but stays unchanged when tapped.
                if (data?.read == false) {
                    // Without an id nothing is marked, because the server call needs that id.
                    data.id?.let {

                        // The item in the shared list is changed in place, so when the row is
                        // bound again it gets the white background.
                        data.read = true

                        holder.rootview.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.app_white
                            )
                        )

                        // The notifications tab badge shows the unread count; the badge and the read
                        // call belong to the dashboard, so inside NotificationActivity they are skipped.
                        (context as? MainActivity)?.apply {
                            // Tab index 2 holds the notification badge, and its number drops by
                            // one: a badge showing 3 leads to updateBadgeCount(2).
                            val notificationCount =
                                aBinding.tabLayout.getTabAt(2)?.orCreateBadge?.number
                            notificationCount?.let {
                                updateBadgeCount(it - 1)
                            }
                        }

                        // Rebinds this row from the updated model.
                        notifyItemChanged(position)

                        (context as? MainActivity)?.apply {
                            if (NetworkChecker(this).isConnected()) {
                                // Here it is the notification id from the enclosing let, not the
                                // activity.
                                dashboardViewModel.updateNotificationRead(it)
                            }
                        }

                    }
                }
            } else {
                // Offline, nothing navigates and the read state stays as it was.
                notificationFragement.showSnackBar(context.getString(R.string.txt_snackbar_no_internet_error))
            }
        }

    }

    /**
     * Matching ignores case, and a null type fails every branch, so it gets upcoming_module_run.
     */
    private fun loadImageVieaType(type: String?): Int {
        return when {
            type.equals("MODULE_CONTENT", ignoreCase = true) -> R.drawable.novelty
            type.equals("MODULE_PENDING", ignoreCase = true) -> R.drawable.ic_crown
            type.equals("MODULE_EXPIRING", ignoreCase = true) -> R.drawable.ic_expire
            type.equals("BROADCAST", ignoreCase = true) -> R.drawable.ic_venue_noti
            else -> R.drawable.upcoming_module_run
        }
    }

    /**
     * dataList must be non-null by the time the RecyclerView asks for the count, because this line
     * asserts it.
     */
    override fun getItemCount(): Int {
        return dataList?.size!!
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            NotificationItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

}
