/*
 * Pairs a QuizQuestion with the user's answer, its correctness, the time taken and the score, and
 * sends them through a Parcel. The question is written inline first through its own writeToParcel,
 * so reading must start with QuizQuestion.createFromParcel before the report's own fields.
 */
package com.zalmevex.agile.learning.models.quiz

import android.os.Parcel
import android.os.Parcelable

data class QuizReport(
    val quizQuestion: QuizQuestion,
    val isCorrect:Boolean,
    val timeTaken:Long,
    val userAnswer:List<String>?,
    val userScore: Int
):Parcelable{
    constructor(parcel: Parcel) : this(
        QuizQuestion.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.createStringArrayList(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        quizQuestion.writeToParcel(parcel, flags)
        // The boolean is written as an int, 1 for true and 0 for false; the constructor treats any
        // nonzero value as true.
        parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeLong(timeTaken)
        parcel.writeStringList(userAnswer)
        parcel.writeInt(userScore)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizReport> {
        override fun createFromParcel(parcel: Parcel): QuizReport {
            return QuizReport(parcel)
        }

        override fun newArray(size: Int): Array<QuizReport?> {
            return arrayOfNulls(size)
        }
    }
}
