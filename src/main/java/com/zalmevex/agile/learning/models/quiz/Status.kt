/*
 * Pairs a status code with its message as an immutable value.
 */
package com.zalmevex.agile.learning.models.quiz

data class Status(
    val statusCode: String,
    val statusMessage: String
)
