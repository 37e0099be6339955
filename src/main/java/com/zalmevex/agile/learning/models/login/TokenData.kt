/*
 * User details nested in LoginData.tokenData; every property is a var, and roles and lob are
 * mutable ArrayLists.
 */
package com.zalmevex.agile.learning.models.login

data class TokenData(var userId: String,
                     var roles: ArrayList<String>,
                     var lob: ArrayList<String>,
                     var mobileNumber: String,
                     var systemUserIdField: String,
                     var name: String)
