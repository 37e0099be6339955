/*
 * Wraps an optional list of addresses and an optional single address from the JSON payload, and
 * parcels them as nested Parcelables. Each part is preceded by a presence flag, and the elements
 * are written inline by their own writeToParcel, so reading depends on each nested CREATOR
 * consuming exactly what its writer produced.
 */
package com.zalmevex.clickstream.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(

	@Expose
	@SerializedName("addressList")
	private val addressList: List<AddressList>? = null,

	@Expose
	@SerializedName("address")
	private val address: ResponseAddress? = null
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The list is written as flag, size, then each element; for example, two addresses write 1, 2,
	 * address one, address two. An empty list writes 1, 0 and comes back as an empty list, not as
	 * null.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (addressList == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(addressList.size)
			for (list in addressList) {
				list.writeToParcel(dest, flags)
			}
		}

		if (address == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			address?.writeToParcel(dest, flags)
		}
	}

	companion object CREATOR : Parcelable.Creator<Data> {
		override fun createFromParcel(parcel: Parcel): Data {
			val addressList = if (parcel.readInt() == 0) {
				null
			} else {
				val size = parcel.readInt()
				// The capacity is taken from the size already written, and the loop reads exactly
				// that many records.
				val list = ArrayList<AddressList>(size)
				for (i in 0 until size) {
					list.add(AddressList.CREATOR.createFromParcel(parcel))
				}
				list
			}
			val address = if (parcel.readInt() == 0) null else ResponseAddress.CREATOR.createFromParcel(parcel)
			return Data(addressList, address)
		}

		override fun newArray(size: Int): Array<Data?> {
			return arrayOfNulls(size)
		}
	}
}
