/*
 * Immutable pair of a mobile number and its otp value, compared by value.
 */
package com.zalmevex.agile.learning.models.signup

data class ValidateOtp(
    val mobileNumber: String,
    val otp: String
)
