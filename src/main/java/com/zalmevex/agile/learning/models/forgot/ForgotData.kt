/*
 * Top-level response envelope that Gson fills from the JSON keys status and result.
 */
package com.zalmevex.agile.learning.models.forgot

import com.google.gson.annotations.SerializedName

data class ForgotData(
    @SerializedName("status")
    val status: Status,
    @SerializedName("result")
    val result: Result
)
