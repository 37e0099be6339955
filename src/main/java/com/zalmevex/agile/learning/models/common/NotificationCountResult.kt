/*
 * Holds the read and unread counts, either of which may be null.
 */
package com.zalmevex.agile.learning.models.common

data class NotificationCountResult<T>(
    val readCount: Int?,
    val unReadCount: Int?,

    )
