/*
 * Gson envelope with a nullable status and a nullable NotificationResult carrying a payload of
 * type T.
 */
package com.zalmevex.agile.learning.models.common

import com.google.gson.annotations.SerializedName

data class NotificationBaseResponse<T>(
    @SerializedName("status")
    var status: Status? = null,
    @SerializedName("result")
    var result: NotificationResult<T>? = null
)
