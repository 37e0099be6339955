/*
 * Stand-in for the HTTP inspector's notification helper: the system's notification manager and
 * the recent calls the notification lists.
 */
package com.chuckerteam.chucker.internal.support

import android.app.NotificationManager
import android.content.Context
import android.util.LongSparseArray
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

class NotificationHelper(val context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        /** The calls the notification lists, by id; guarded by itself. */
        val transactionBuffer = LongSparseArray<HttpTransaction>()
        val transactionIdsSet = HashSet<Long>()
    }
}
