/*
 * Wraps a single olmId string as an immutable data object with value-based equality.
 */
package com.zalmevex.agile.learning.models.signup

data class OlmId(
    val olmId: String
)
