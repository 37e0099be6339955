/*
 * Gson envelope with a nullable status and a nullable NotificationCountResult; both default to
 * null.
 */
package com.zalmevex.agile.learning.models.common

import com.google.gson.annotations.SerializedName

data class NotificationCountBaseResponse<T>(
    @SerializedName("status")
    var status: Status? = null,
    @SerializedName("result")
    var result: NotificationCountResult<T>? = null
)
