/*
 * Lets a list of QuizReport entries travel through an Android Parcel by writing a count and then
 * each report, and reading them back in the same order.
 */
package com.zalmevex.agile.learning.models.quiz

import android.os.Parcel
import android.os.Parcelable

data class UserQuizReport(
        val quizReportList: ArrayList<QuizReport>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The count goes first so that createFromParcel knows how many reports to read.
        parcel.writeInt(quizReportList.size)

        for(quizReport in quizReportList)
         quizReport.writeToParcel(parcel,flags)

    }
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserQuizReport> {
        override fun createFromParcel(parcel: Parcel): UserQuizReport {
            val quizReportSize: Int = parcel.readInt()
            val quizReportList: ArrayList<QuizReport> = ArrayList(quizReportSize)
            // Reads exactly the written count, so a list written as zero comes back empty.
            for (i in 0 until quizReportSize ) {
                val quizReport: QuizReport = QuizReport.createFromParcel(parcel)
                quizReportList.add(quizReport)
            }
            return UserQuizReport(quizReportList)
        }

        override fun newArray(size: Int): Array<UserQuizReport?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserQuizReport> = Creator()
    }
}
