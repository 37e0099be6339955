/*
 * Lets a quiz answer option be parcelled between Android components and compares options by id
 * only. writeToParcel and createFromParcel must keep the same field order: id, three strings, then
 * correct and selected.
 */
package com.zalmevex.agile.learning.models.quiz

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val id: Int,
    val optionName: String,
    val optionType: String,
    val optionValue: String,
    var correct: Boolean,
    var selected: Boolean) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(optionName)
        dest.writeString(optionType)
        dest.writeString(optionValue)
        // Booleans are written as 1 or 0, and reading treats any nonzero value as true.
        dest.writeInt(if (correct) 1 else 0)
        dest.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = Creator()
    }

    // Options are identified by their id alone
    override fun equals(other: Any?): Boolean {
        // Two options with the same id but different correct or selected flags compare equal.
        return when (other) {
            is Option -> other.id == id
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Using id keeps hashCode consistent with equals.
        return id
    }
}
