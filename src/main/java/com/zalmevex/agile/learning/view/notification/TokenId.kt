/*
 * Immutable value holding four string fields, compared field by field.
 */
package com.zalmevex.agile.learning.view.notification

data class TokenId(
    val fcmId: String,
    val userId: String,
    val application: String,
    val platForm: String
)
