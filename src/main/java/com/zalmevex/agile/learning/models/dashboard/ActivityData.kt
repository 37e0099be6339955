/*
 * Holds one learning activity's details and progress, sends it between Android components through
 * a Parcel, and sorts activities by sequence number. The nested Creator must read fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.zalmevex.agile.learning.models.dashboard

import android.os.Parcel
import android.os.Parcelable

class ActivityData(
    var sequenceNumber: Int,
    var activityId: Int,
    var activityTime: Int,
    var activityName: String,
    var activityType: String,
    var mandatoryWithTiming: Boolean,
    var activityFilePath: String,
    //Progress data to be used
    var audioVideoLastSeek: String?,
    var activityFileFormat: String?,
    var activityProgressStatus: String?
): Parcelable, Comparable<ActivityData> {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sequenceNumber)
        dest.writeInt(activityId)
        dest.writeInt(activityTime)
        dest.writeString(activityName)
        dest.writeString(activityType)
        // Stored as 1 or 0; reading turns any nonzero int back into true.
        dest.writeInt(if(mandatoryWithTiming) 1 else 0)
        dest.writeString(activityFilePath)
        dest.writeString(audioVideoLastSeek)
        dest.writeString(activityFileFormat)
        dest.writeString(activityProgressStatus)
    }

    /**
     * Orders by sequenceNumber only, so two activities with equal numbers compare as 0 even if
     * other fields differ.
     */
    override fun compareTo(other: ActivityData): Int {
        return sequenceNumber.compareTo(other.sequenceNumber)
    }

    class Creator : Parcelable.Creator<ActivityData> {
        /**
         * The first three strings are forced non-null, so a null written there throws
         * NullPointerException on read.
         */
        override fun createFromParcel(parcel: Parcel): ActivityData {
            return ActivityData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ActivityData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a real static field, which Android's Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityData> = Creator()
    }

}
