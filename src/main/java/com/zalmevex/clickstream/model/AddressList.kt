/*
 * Holds one address record read from JSON by Gson, with each field bound to its JSON key, and
 * passes it between Android components as a Parcelable. writeToParcel flattens the fields into a
 * parcel in declaration order, and the CREATOR companion rebuilds an instance by reading them back
 * in that same order, so the two must always change together. Nullable numbers and the Boolean are
 * preceded by a 0/1 presence flag, while strings rely on the parcel's own null handling.
 */
package com.zalmevex.clickstream.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressList(

	@Expose
	@SerializedName("id")
	private val id: String? = null,

	@Expose
	@SerializedName("pinCode")
	private val pinCode: String? = null,

	@Expose
	@SerializedName("city")
	private  val city: String? = null,

	@Expose
	@SerializedName("plot")
	private val plot: String? = null,

	@Expose
	@SerializedName("road")
	private val road: String? = null,

	@Expose
	@SerializedName("locality")
	private val locality: String? = null,

	@Expose
	@SerializedName("sublocality")
	private val sublocality: String? = null,

	@Expose
	@SerializedName("addressString")
	private val addressString: String? = null,

	@Expose
	@SerializedName("originalAddressString")
	private val originalAddressString: String? = null,

	@Expose
	@SerializedName("latitude")
	private val latitude: Double? = null,

	@Expose
	@SerializedName("longitude")
	private val longitude: Double? = null,

	@Expose
	@SerializedName("country")
	private val country: String? = null,

	@Expose
	@SerializedName("countryCode")
	private val countryCode: String? = null,

	@Expose
	@SerializedName("countryFlag")
	private val countryFlag: String? = null,

	@Expose
	@SerializedName("distanceFromRefP")
	private val distanceFromRefP: Double? = null,

	@Expose
	@SerializedName("isFormattedAddressPresent")
	private val isFormattedAddressPresent: Boolean? = null,

	@Expose
	@SerializedName("errorMargin")
	private val errorMargin: Int
) : Parcelable {

	/**
	 * City is the one field with a public getter here, so other code can read nothing else from an
	 * instance directly.
	 */
	fun getCity():String?{
		return city
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes all seventeen fields in declaration order; a parcel stores no field names, so any
	 * change in this order shifts every later read in createFromParcel.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		// writeString handles null itself, so the string fields need no presence flag.
		dest.writeString(id)
		dest.writeString(pinCode)
		dest.writeString(city)
		dest.writeString(plot)
		dest.writeString(road)
		dest.writeString(locality)
		dest.writeString(sublocality)
		dest.writeString(addressString)
		dest.writeString(originalAddressString)
		// The presence flag tells the reader whether a double follows: latitude 12.9 writes 1 then
		// 12.9, while null writes only 0.
		if (latitude == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(latitude)
		}
		if (longitude == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(longitude)
		}
		dest.writeString(country)
		dest.writeString(countryCode)
		dest.writeString(countryFlag)
		if (distanceFromRefP == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeDouble(distanceFromRefP)
		}
		// The Boolean is stored as a flag plus an int: true writes 1,1; false writes 1,0; null
		// writes just 0.
		if (isFormattedAddressPresent == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt((if (isFormattedAddressPresent) 1 else 0))
		}
		// errorMargin is non-null, so it is written bare, with no flag, and the reader takes the
		// next int directly.
		dest.writeInt(errorMargin)
	}
	/**
	 * The companion is named CREATOR so the class exposes the static CREATOR field that Android's
	 * parcel reading looks up.
	 */
	companion object CREATOR : Parcelable.Creator<AddressList> {
		override fun createFromParcel(parcel: Parcel): AddressList {
			// Reads the fields in the order written by writeToParcel; nullable values carry a 0/1 presence flag
			return AddressList(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readDouble(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readInt()
			)
		}

		/**
		 * Used when a typed array of this class is read from a parcel.
		 */
		override fun newArray(size: Int): Array<AddressList?> {
			return arrayOfNulls(size)
		}
	}

}
