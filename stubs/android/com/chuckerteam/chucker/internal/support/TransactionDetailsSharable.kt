/*
 * Stand-in for Chucker's text of one recorded call (the HTTP inspector is not served here): its
 * overview, then the request's and the response's headers and bodies.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import okio.Buffer
import okio.Source

class TransactionDetailsSharable(
    private val transaction: HttpTransaction,
    private val encodeUrls: Boolean,
) : Sharable {
    override fun toSharableContent(context: Context): Source = Buffer().apply {
        with(transaction) {
            writeUtf8("URL: ${getFormattedUrl(encodeUrls)}\nMethod: $method\nProtocol: $protocol\n")
            writeUtf8("Status: $status\nResponse: $responseSummaryText\nSSL: $isSsl\n\n")
            writeUtf8("Request time: $requestDateString\nResponse time: $responseDateString\n")
            writeUtf8("Duration: $durationString\n\nRequest size: $requestSizeString\n")
            writeUtf8("Response size: $responseSizeString\nTotal size: $totalSizeString\n\n")
            writeUtf8("---------- Request ----------\n\n${requestHeaders.orEmpty()}\n\n${requestBody.orEmpty()}\n\n")
            writeUtf8("---------- Response ----------\n\n${responseHeaders.orEmpty()}\n\n${responseBody.orEmpty()}")
        }
    }
}
