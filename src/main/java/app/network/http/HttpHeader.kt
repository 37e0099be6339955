/*
 * One header name/value pair, mapped by Gson to the JSON keys name and value.
 */
package app.network.http

import com.google.gson.annotations.SerializedName

data class HttpHeader(
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String
)
