/*
 * Holds the current and the replacement password together as one value.
 */
package com.zalmevex.agile.learning.models.profile

data class ChangePassword(
        val oldPassword: String,
        val newPassword: String
)
