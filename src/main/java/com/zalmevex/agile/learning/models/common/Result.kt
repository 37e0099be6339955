package com.zalmevex.agile.learning.models.common

import com.google.gson.annotations.SerializedName

/**
 * The result block of a [BaseResponse]: the payload in resultData and a message for errors.
 */
data class Result<T>(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("resultData")
    val resultData: T? = null
)
