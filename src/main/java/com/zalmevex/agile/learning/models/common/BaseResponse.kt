/*
 * Gson envelope with a nullable status and a nullable typed result.
 */
package com.zalmevex.agile.learning.models.common

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName("status")
    var status: Status? = null,

    @SerializedName("result")
    var result: Result<T>? = null


)
