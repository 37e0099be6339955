/*
 * Gathers HTTP header names and values in one flat list, with each name at an even index and its
 * value right after it, and turns them into OkHttp Headers. add, set, addLine and addLenient enter
 * pairs through ApiClient's checks or addNameValue, while addRaw and addSpread append objects as
 * given. get, removeAll and build all read the list two at a time, so the pairing must hold when
 * they run.
 */
package app.net.headers

import analytics.ApiClient
import com.bumptech.glide.load.Encoder
import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import java.util.Collections

class HeadersBuilder {
	val namesAndValues: ArrayList<Any?>

	/**
	 * Reserves room for 20 entries only when i is 2, and otherwise uses the default capacity.
	 */
	constructor(i: Int, z: Boolean) {
		when (i) {
			2 -> this.namesAndValues = ArrayList(20)
			else -> this.namesAndValues = ArrayList()
		}
	}

	constructor(i: Int) {
		this.namesAndValues = ArrayList(i)
	}

	fun addRaw(s: Any?) {
		namesAndValues.add(s)
	}

	fun add(str: String, str2: String) {
		ApiClient.checkName(str)
		ApiClient.checkValue(str2, str)
		ApiClient.addNameValue(this, str, str2)
	}

	// Splits a raw header line at the first colon after the first character
	fun addLine(str: String) {
		val indexOf = str.indexOf(58.toChar(), 1)
		if (indexOf != -1) {
			val substring = str.substring(0, indexOf)
			val substring2 = str.substring(indexOf + 1)
			addLenient(substring, substring2)
			return
		}
		// For example "X-A:1" gives name "X-A" and value "1", ":path" gives an empty name and
		// value "path", and an empty line throws here.
		if (str[0] == ':') {
			val substring2 = str.substring(1)
			addLenient("", substring2)
			return
		}
		addLenient("", str)
	}

	fun addLenient(str: String, str2: String) {
		ApiClient.addNameValue(this, str, str2)
	}

	fun addSpread(obj: Any?) {
		if (obj == null) {
			return
		}
		if (obj is Array<*>) {
			if (obj.isEmpty()) {
				return
			}
			// Grows the list once before the bulk add rather than on each element.
			namesAndValues.ensureCapacity(obj.size + namesAndValues.size)
			Collections.addAll<Any?>(this.namesAndValues, *obj)
			return
		}
		if (obj is Collection<*>) {
			namesAndValues.addAll(obj)
			return
		}
		if (obj is Iterable<*>) {
			for (element in obj) {
				namesAndValues.add(element)
			}
		} else {
			// A null is ignored, and anything that is not an array, collection, iterable or
			// iterator throws.
			if (obj !is Iterator<*>) {
				throw UnsupportedOperationException(
					"Don't know how to spread " + obj.javaClass
				)
			}
			while (obj.hasNext()) {
				namesAndValues.add(obj.next())
			}
		}
	}

	operator fun set(str: String, str2: String) {
		ApiClient.checkName(str)
		addLenient(str, str2)
	}

	fun build(): Headers {
		val namesAndValues = this.namesAndValues
		val newArray = arrayOfNulls<String>(0)
		// Needs an even count of String entries: a non-String makes this copy throw, and an odd
		// count makes the pair loop read past the end.
		val strArray = namesAndValues.toArray(newArray) as Array<String>
		// OkHttp's Headers has no public constructor; its builder takes the pairs unchecked.
		val headers = Headers.Builder()
		for (i in strArray.indices step 2) addHeaderLenient(headers, strArray[i], strArray[i + 1])
		return headers.build()
	}

	@Synchronized
	fun findByType(cls: Class<*>): Encoder<*>? {
		val size = namesAndValues.size
		for (i in 0 until size) {
			// Reads every entry as a TypeEntry and returns the value of the first one whose type
			// accepts cls.
			val typeEntry = namesAndValues[i] as TypeEntry
			if (typeEntry.type.isAssignableFrom(cls)) {
				return typeEntry.value
			}
		}
		return null
	}

	operator fun get(str: String): String? {
		val arrayList = this.namesAndValues
		// Scans names from the end, so the most recent pair wins: in [a, 1, A, 2], get("a")
		// returns "2".
		for (i in arrayList.size - 2 downTo 0 step 2) {
			if (str.equals(arrayList[i] as String?, ignoreCase = true)) {
				return arrayList[i + 1] as String?
			}
		}
		return null
	}

	fun removeAll(str: String) {
		var i2 = 0
		while (true) {
			val arrayList = this.namesAndValues
			if (i2 >= arrayList.size) {
				return
			}
			if (str.equals(arrayList[i2] as String?, ignoreCase = true)) {
				namesAndValues.removeAt(i2)
				namesAndValues.removeAt(i2)
				// Stepping back two makes the next pass recheck the same index, which now holds
				// the following name.
				i2 -= 2
			}
			i2 += 2
		}
	}
}
