/*
 * Holds one learner's quiz attempt result and flattens it into an Android Parcel so it can be
 * passed between components. writeToParcel writes every field in declaration order, with the
 * nested report written inline between totalTimeTaken and userScore. CREATOR reads the fields back
 * in that same order, and booleans travel as ints (1 or 0).
 */
package com.zalmevex.agile.learning.models.quiz

import android.os.Parcel
import android.os.Parcelable

data class QuizResultResponse(
    val activityId: Int,
    val allowCorrectAnswerView: Boolean,
    val attemptCount: Int,
    val completionDate: String,
    val correctAnswers: Int,
    val id: Int,
    val learnerUserId: String,
    val maxScore: Int,
    val moduleId: Int,
    val quizId: Int,
    val reattemptAllowed: Boolean = false,
    val result: String?,
    val totalTimeTaken: Int,
    val userQuizReport: UserQuizReport,
    val userScore: Int,
    val displayScore : String
)  : Parcelable {

    /**
     * The write order must match createFromParcel field for field; changing the order on one side
     * only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activityId)
        parcel.writeInt(if (allowCorrectAnswerView) 1 else 0)
        parcel.writeInt(attemptCount)
        parcel.writeString(completionDate)
        parcel.writeInt(correctAnswers)
        parcel.writeInt(id)
        parcel.writeString(learnerUserId)
        parcel.writeInt(maxScore)
        parcel.writeInt(moduleId)
        parcel.writeInt(quizId)
        parcel.writeInt(if (reattemptAllowed) 1 else 0)
        parcel.writeString(result)
        parcel.writeInt(totalTimeTaken)
        // The report is written inline, so its CREATOR must read exactly what its writeToParcel
        // wrote before userScore is read here.
        userQuizReport.writeToParcel(parcel, flags)
        parcel.writeInt(userScore)
        parcel.writeString(displayScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizResultResponse> {
        override fun createFromParcel(parcel: Parcel): QuizResultResponse {
            // Non-null strings are read with !!, so a null completionDate, learnerUserId or
            // displayScore in the parcel throws NullPointerException; only result may come back
            // null.
            return QuizResultResponse(
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                UserQuizReport.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<QuizResultResponse?> {
            return arrayOfNulls(size)
        }
    }
}
