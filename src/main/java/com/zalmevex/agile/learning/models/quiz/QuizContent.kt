/*
 * Holds the quiz's questions in a mutable ArrayList.
 */
package com.zalmevex.agile.learning.models.quiz

data class QuizContent(
    val quizQuestionList: ArrayList<QuizQuestion>
)
