/*
 * Holds one quiz's settings and content as an immutable record: its scoring limits, reattempt
 * rules, randomizing flag and nested QuizContent.
 */
package com.zalmevex.agile.learning.models.quiz

/**
 * Fields typed Any accept any non-null value, so callers must cast before use.
 */
data class ResultData(
    val activityId: Int,
    val allowCorrectAnswerView: Any,
    val createdBy: String,
    val createdOn: String,
    val creatorId: Any,
    val id: Int,
    val maxScore: Int,
    val modifiedBy: Any,
    val modifiedOn: Any,
    val modifierId: Any,
    val numberOfQuestionsToBeUsed: Int,
    val numberOfReattempts: Int,
    val passCriteriaPercentage: Int,
    val provideCertificate: Any,
    val quizContent: QuizContent,
    val reattemptAllowed: Boolean,
    val toRandomize: Boolean
)
