/*
 * Gson maps the type, resultData and message JSON keys onto these three string fields.
 */
package com.zalmevex.agile.learning.models.forgot

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("type")
    val type: String,
    @SerializedName("resultData")
    val resultData: String,
    @SerializedName("message")
    val message: String
)
