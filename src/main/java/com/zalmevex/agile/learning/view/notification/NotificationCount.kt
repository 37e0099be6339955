/*
 * Holds nullable read and unread notification counts.
 */
package com.zalmevex.agile.learning.view.notification

data class NotificationCount(
    val readCount: Int?,
    val unReadCount: Int?
)
