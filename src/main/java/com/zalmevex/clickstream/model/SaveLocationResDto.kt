/*
 * Top-level response for saving a location, holding an optional Data payload. It parcels that
 * payload behind a single presence flag and rebuilds it through Data's CREATOR.
 */
package com.zalmevex.clickstream.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SaveLocationResDto(

	@Expose
	@SerializedName("data")
	private val data: Data? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * A 0 flag means no payload; 1 is followed by the whole nested Data layout.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (data == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			data?.writeToParcel(dest, flags)
		}
	}

	companion object CREATOR : Parcelable.Creator<SaveLocationResDto> {
		override fun createFromParcel(parcel: Parcel): SaveLocationResDto {
			// The payload is read only when the flag is nonzero, which mirrors writeToParcel.
			return SaveLocationResDto(if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel))
		}

		override fun newArray(size: Int): Array<SaveLocationResDto?> {
			return arrayOfNulls(size)
		}
	}
}
