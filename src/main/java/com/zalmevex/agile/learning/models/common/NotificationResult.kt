/*
 * A nullable total count, alongside a payload of type T.
 */
package com.zalmevex.agile.learning.models.common

data class NotificationResult<T>(
    val totalcount: Int?,
    val data: T,

)
