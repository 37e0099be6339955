/*
 * Login response; Gson reads access_token and token_type by key, and tokenData by its field name.
 */
package com.zalmevex.agile.learning.models.login

import com.google.gson.annotations.SerializedName

data class LoginData(var tokenData: TokenData, @SerializedName("access_token") var accessToken: String, @SerializedName("token_type") var tokenType: String)
