/*
 * Holds one event as mutable fields that are set one at a time after construction; every field is
 * a nullable string except isLoggedIn, which defaults to false.
 */
package com.zalmevex.clickstream.model

/** One analytics event as it is handed between components (ParcelableCreator kind 22 reads it). */
class AnalyticsDto {
	var id: String? = null
	var name: String? = null
	var type: String? = null
	var source: String? = null
	var channel: String? = null
	var screen: String? = null
	var action: String? = null
	var label: String? = null
	var value: String? = null
	/**
	 * Kept as text, so its format is whatever the code that sets it writes.
	 */
	var timestamp: String? = null
	var sessionId: String? = null
	var userId: String? = null
	var deviceId: String? = null
	var appVersion: String? = null
	var os: String? = null
	var isLoggedIn: Boolean = false
	var network: String? = null
	var referrer: String? = null
	var campaign: String? = null
	var extra: String? = null
}
