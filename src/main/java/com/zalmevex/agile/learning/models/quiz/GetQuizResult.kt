/*
 * Wraps a ResultData, with message and type left untyped as Any.
 */
package com.zalmevex.agile.learning.models.quiz

data class GetQuizResult (
    val message: Any,
    val resultData: ResultData,
    val type: Any
)
