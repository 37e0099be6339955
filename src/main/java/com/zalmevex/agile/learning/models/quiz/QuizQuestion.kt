/*
 * Carries one quiz question, with its options, scoring, timing and classification strings, across
 * Android Parcels. writeToParcel lays the fields out in a fixed sequence, and the Parcel
 * constructor reads them back in exactly that sequence, so any field that is added, removed or
 * reordered must change in both places.
 */
package com.zalmevex.agile.learning.models.quiz

import android.os.Parcel
import android.os.Parcelable

data class QuizQuestion(
    val correctOption: ArrayList<String>?,
    val id: Int,
    val mainQuestionLanguage: String?,
    val negativeScore: Int,
    val options: ArrayList<Option>,
    val positiveScore: Int,
    val question: String,
    val questionType: String,
    val time: Int,
    var questionNumber: Int,
    val difficultyLevel: String,
    val type : String,
    val subType:String
):Parcelable{
    /**
     * Fields are read by position only, and each !! read throws if that string was written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        // options are stored as a count followed by each entry, without per-item markers
        parcel.readInt().let { size ->
            ArrayList<Option>(size).apply {
                // Each Option reads its own fields straight from this parcel, so a count of 3
                // means three back-to-back Option reads before positiveScore is read.
                repeat(size) {
                    add(Option.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * The writes here define the layout: correctOption, id, language, negativeScore, the option
     * count and the options, then the remaining ints and strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(correctOption)
        parcel.writeInt(id)
        parcel.writeString(mainQuestionLanguage)
        parcel.writeInt(negativeScore)
        parcel.writeInt(options.size)
        options.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(positiveScore)
        parcel.writeString(question)
        parcel.writeString(questionType)
        parcel.writeInt(time)
        parcel.writeInt(questionNumber)
        parcel.writeString(difficultyLevel)
        parcel.writeString(type)
        parcel.writeString(subType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuizQuestion> {
        override fun createFromParcel(parcel: Parcel): QuizQuestion {
            return QuizQuestion(parcel)
        }

        override fun newArray(size: Int): Array<QuizQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
