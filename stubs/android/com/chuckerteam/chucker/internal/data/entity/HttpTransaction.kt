/*
 * Stand-in for Chucker's recorded HTTP call (the HTTP inspector is not served here): the fields
 * that the app's copies of Chucker's code read and write, and the call's status.
 */
package com.chuckerteam.chucker.internal.data.entity

import java.net.URLDecoder
import java.util.Date
import java.util.Locale

class HttpTransaction(
    var id: Long = 0,
    var requestDate: Long? = null,
    var responseDate: Long? = null,
    var tookMs: Long? = null,
    var protocol: String? = null,
    var method: String? = null,
    var url: String? = null,
    var host: String? = null,
    var path: String? = null,
    var scheme: String? = null,
    var responseTlsVersion: String? = null,
    var responseCipherSuite: String? = null,
    var requestPayloadSize: Long? = null,
    var requestContentType: String? = null,
    var requestHeaders: String? = null,
    var requestHeadersSize: Long? = null,
    var requestBody: String? = null,
    var isRequestBodyEncoded: Boolean = false,
    var responseCode: Int? = null,
    var responseMessage: String? = null,
    var error: String? = null,
    var responsePayloadSize: Long? = null,
    var responseContentType: String? = null,
    var responseHeaders: String? = null,
    var responseHeadersSize: Long? = null,
    var responseBody: String? = null,
    var isResponseBodyEncoded: Boolean = false,
    var responseImageData: ByteArray? = null,
    var graphQlDetected: Boolean = false,
    var graphQlOperationName: String? = null,
) {
    /** Requested until an answer or a failure is recorded. */
    enum class Status { Requested, Failed, Complete }

    val status: Status
        get() = when {
            error != null -> Status.Failed
            responseCode == null -> Status.Requested
            else -> Status.Complete
        }

    /** The response's code and message, the error of a failed call, or null while requested. */
    val responseSummaryText: String?
        get() = when (status) {
            Status.Failed -> error
            Status.Requested -> null
            Status.Complete -> "$responseCode $responseMessage"
        }

    val isSsl: Boolean get() = scheme.equals("https", ignoreCase = true)
    val requestDateString: String? get() = requestDate?.let { Date(it).toString() }
    val responseDateString: String? get() = responseDate?.let { Date(it).toString() }
    val durationString: String? get() = tookMs?.let { "$it ms" }
    val requestSizeString: String get() = formatBytes(requestPayloadSize ?: 0)
    val responseSizeString: String? get() = responsePayloadSize?.let { formatBytes(it) }
    val totalSizeString: String get() = formatBytes((requestPayloadSize ?: 0) + (responsePayloadSize ?: 0))

    /** The URL as recorded (encoded), or decoded for reading. */
    fun getFormattedUrl(encode: Boolean): String? =
        if (encode) url else url?.let { URLDecoder.decode(it, "UTF-8") }

    /** The path as recorded (encoded), or decoded for reading. */
    fun getFormattedPath(encode: Boolean): String? =
        if (encode) path else path?.let { URLDecoder.decode(it, "UTF-8") }

    private fun formatBytes(bytes: Long): String =
        if (bytes < 1024) "$bytes B" else String.format(Locale.US, "%.1f kB", bytes / 1024.0)
}
