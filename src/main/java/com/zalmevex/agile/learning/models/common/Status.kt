package com.zalmevex.agile.learning.models.common

import com.google.gson.annotations.SerializedName

/**
 * The status block of every backend response; userStatus is "SIGNUP_REQUIRED" when an SDK user
 * has no account yet.
 */
data class Status(
    @SerializedName("statusCode")
    val statusCode: String? = null,
    @SerializedName("statusMessage")
    val statusMessage: String? = null,
    @SerializedName("userStatus")
    val userStatus: String? = null
)
