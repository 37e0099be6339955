/*
 * Pairs a mobile number with its otpFlow value as one immutable data object.
 */
package com.zalmevex.agile.learning.models.signup

data class Mobile(
    val mobileNumber: String,
    val otpFlow: String
)
