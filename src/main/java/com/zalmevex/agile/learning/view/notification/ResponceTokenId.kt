/*
 * Immutable data class wrapping a single string success field.
 */
package com.zalmevex.agile.learning.view.notification

data class ResponceTokenId(
    val success: String
)
