/*
 * Parcelable record for one module notification, so it can be passed between Android components in
 * an Intent or Bundle.
 */
package com.zalmevex.agile.learning.view.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationModuleData(
    var id: String?,
    var fcmTitle: String?,
    var notificationIcon: String?,
    var createdDate: Long?,
    var fcmDescription: String?,
    var type: String?,
    var moduleId: Int?,
    var moduleName: String?,
    var description: String?,
    var progressStatus: String?,
    var thumbnail: String?,
    var activityCount: String?,
    var read: Boolean? = false,
    var lockSequence: Boolean=false
) :  Parcelable
