/*
 * Holds a single address from the JSON response and parcels it field by field, in declaration
 * order, with the CREATOR companion reading the values back in that same order. The fields match
 * AddressList's, but here errorMargin is nullable and carries its own presence flag. Because of
 * that, the two parcel layouts differ in their last field and one class's CREATOR cannot read the
 * other's output. Strings depend on the parcel's null handling, while nullable numbers and the
 * Boolean are preceded by a 0/1 flag.
 */
package com.zalmevex.clickstream.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseAddress(

	@Expose
	@SerializedName("id")
	private val id: String? = null,

	@Expose
	@SerializedName("pinCode")
	private val pinCode: String? = null,

	@Expose
	@SerializedName("city")
	private val city: String? = null,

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
	private val addressString: String ?= null,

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
	private val errorMargin: Int? = null
) : Parcelable {

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The order written here is the exact order createFromParcel reads; moving or removing any
	 * field misaligns every value that follows it.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(id)
		dest.writeString(pinCode)
		dest.writeString(city)
		dest.writeString(plot)
		dest.writeString(road)
		dest.writeString(locality)
		dest.writeString(sublocality)
		dest.writeString(addressString)
		dest.writeString(originalAddressString)
		// A 0 flag means null, while 1 is followed by the value; for example, latitude 28.6 writes
		// 1 then 28.6.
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
		// The Boolean is written as a flag plus an int: true writes 1,1; false writes 1,0; null
		// writes only 0.
		if (isFormattedAddressPresent == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt((if (isFormattedAddressPresent) 1 else 0))
		}
		// Unlike AddressList, errorMargin may be null, so it gets a presence flag: 5 writes 1,5,
		// and null writes just 0.
		if (errorMargin == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(errorMargin)
		}
	}

	/**
	 * The companion is named CREATOR so the class exposes the static CREATOR field that Android's
	 * parcel reading looks up.
	 */
	companion object CREATOR : Parcelable.Creator<ResponseAddress> {
		override fun createFromParcel(parcel: Parcel): ResponseAddress {
			// Reads the fields in the order written by writeToParcel; nullable values carry a 0/1 presence flag
			return ResponseAddress(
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
				if (parcel.readInt() == 0) null else parcel.readInt()
			)
		}

		/**
		 * Used when a typed array of this class is read from a parcel.
		 */
		override fun newArray(size: Int): Array<ResponseAddress?> {
			return arrayOfNulls(size)
		}
	}

}
