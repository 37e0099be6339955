/*
 * Immutable set of signup form fields: credentials, their confirmation, mobile number and otp.
 */
package com.zalmevex.agile.learning.models.signup

data class UserData(
    val userId: String,
    val password: String,
    val confirmPassword: String,
    val mobileNumber: String,
    val otp: String,
    )
