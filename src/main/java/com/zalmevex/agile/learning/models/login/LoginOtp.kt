/*
 * OTP request body; otpFlow defaults to LOGIN, while olmId, otp and playServiceKey start null and
 * are set after construction.
 */
package com.zalmevex.agile.learning.models.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

const val OTP_FLOW  = "LOGIN"
data class LoginOtp (
    @Expose @SerializedName("mobileNumber") val mobileNumber: String,
    @Expose @SerializedName("otpFlow") val otpFlow: String = OTP_FLOW
){
    @Expose @SerializedName("olmId")
    var olmId: String? = null

    @Expose @SerializedName("otp")
    var otp: Int? = null

    @SerializedName("playServiceKey")
    var playServiceKey: String? = null
}
