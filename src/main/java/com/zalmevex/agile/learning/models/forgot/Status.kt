/*
 * Holds the status code and message that Gson reads from the response's status object; the code is
 * kept as a string.
 */
package com.zalmevex.agile.learning.models.forgot

import com.google.gson.annotations.SerializedName

data class Status(
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("statusMessage")
    val statusMessage: String
)
