/*
 * Groups a finished quiz's totals, identifiers and user report into one plain data holder.
 */
package com.zalmevex.agile.learning.models.quiz

data class QuizResultRequest (

    val activityId:String,
    val correctAnswers: Int,
    val maxScore: Int,
    val moduleId:String,
    val quizId: Int,
    val totalTimeTaken: Long,
    val userQuizReport: UserQuizReport,
    val userScore: Int

    )
