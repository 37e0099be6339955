/*
 * Stand-in for Chucker's request or response payload page (the HTTP inspector is not served
 * here): it shows the side's headers and body as text.
 */
package com.chuckerteam.chucker.internal.ui.transaction

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

class TransactionPayloadFragment(private val isRequest: Boolean, private val payloadView: TextView) : Fragment() {
    /** Where the searched text stands in the payload, and which of those places is shown (-1: none). */
    val scrollableIndices = ArrayList<Int>()
    var currentSearchScrollIndex = -1

    fun scrollToSearchedItemPosition(index: Int) {
        currentSearchScrollIndex = index
        payloadView.bringPointIntoView(scrollableIndices[index])
    }

    /**
     * Shows the headers, then the body: JSON pretty-printed (a request body only when
     * formatRequestBody is set), an encoded body by its size only.
     */
    suspend fun showPayload(transaction: HttpTransaction, formatRequestBody: Boolean) {
        val headers = if (isRequest) transaction.requestHeaders else transaction.responseHeaders
        val encoded = if (isRequest) transaction.isRequestBodyEncoded else transaction.isResponseBodyEncoded
        val body = when {
            encoded -> if (isRequest) transaction.requestSizeString else transaction.responseSizeString
            isRequest && !formatRequestBody -> transaction.requestBody
            isRequest -> formatJson(transaction.requestBody)
            else -> formatJson(transaction.responseBody)
        }
        payloadView.text = listOfNotNull(headers, body).joinToString("\n\n")
    }

    private fun formatJson(body: String?): String? = body?.let {
        runCatching { GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(it)) }.getOrDefault(it)
    }
}
