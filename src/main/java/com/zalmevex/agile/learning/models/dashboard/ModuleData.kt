/*
 * Holds one dashboard module's details and flattens them into an Android Parcel so it can pass
 * between components. writeToParcel writes the fields in declaration order. The nested Creator,
 * exposed as CREATOR, must read them back in exactly that order.
 */
package com.zalmevex.agile.learning.models.dashboard

import android.os.Parcel
import android.os.Parcelable

data class ModuleData(
    var moduleId: Int?,
    var moduleName: String?,
    var description: String?,
    var isPrime: Boolean?,
    var courseName: String?,
    var progressStatus: String?,
    var expiryDays: String?,
    var expiryDate: String?,
    var assignmentDate: String?,
    var courseId: String?,
    var thumbnail: String?,
    var activityCount: String?,
    var lockSequence: Boolean = false

) : Parcelable {

    /**
     * Every write here pairs with one read in Creator.createFromParcel. Adding, removing or
     * reordering a field here without the matching change there shifts all later reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are prefixed with a presence flag (0 = null, 1 = present)
        val moduleId = moduleId
        if (moduleId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(moduleId)
        }
        dest.writeString(moduleName)
        dest.writeString(description)
        val isPrime = isPrime
        // isPrime takes two ints: false is written as 1 then 0, true as 1 then 1, and null as a
        // single 0.
        if (isPrime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isPrime) 1 else 0)
        }
        dest.writeString(courseName)
        dest.writeString(progressStatus)
        dest.writeString(expiryDays)
        dest.writeString(expiryDate)
        dest.writeString(assignmentDate)
        dest.writeString(courseId)
        dest.writeString(thumbnail)
        dest.writeString(activityCount)
        // lockSequence is non-null, so it is written as one int with no presence flag.
        dest.writeInt(if (lockSequence) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ModuleData> {
        override fun createFromParcel(parcel: Parcel): ModuleData {
            // Kotlin evaluates these arguments left to right, so the reads happen in the same
            // order as the writes.
            return ModuleData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ModuleData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleData> = Creator()
    }
}
