/*
 * Stand-in for the HTTP inspector's export of recorded calls as an HTTP archive (HAR 1.2 JSON),
 * naming the program that made it.
 */
package com.chuckerteam.chucker.internal.support

import android.content.Context
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okio.Buffer
import okio.Source
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TransactionListHarSharable(
    private val transactions: List<HttpTransaction>,
    private val creatorName: String,
    private val creatorVersion: String,
) : Sharable {
    override fun toSharableContent(context: Context): Source {
        val entries = JsonArray()
        transactions.forEach { entries.add(entry(it)) }
        val log = JsonObject().apply {
            addProperty("version", "1.2")
            add("creator", JsonObject().apply { addProperty("name", creatorName); addProperty("version", creatorVersion) })
            add("entries", entries)
        }
        val har = JsonObject().apply { add("log", log) }
        return Buffer().writeUtf8(GsonBuilder().setPrettyPrinting().create().toJson(har))
    }

    private val started = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Each entry here has no cache or timings object, both of which HAR 1.2 requires in every
     * entry and which Chucker's own export includes.
     */
    private fun entry(transaction: HttpTransaction) = JsonObject().apply {
        addProperty("startedDateTime", started.format(Date(transaction.requestDate ?: 0L)))
        addProperty("time", transaction.tookMs ?: -1L)
        add("request", JsonObject().apply {
            addProperty("method", transaction.method)
            addProperty("url", transaction.url)
            addProperty("httpVersion", transaction.protocol)
            add("headers", headers(transaction.requestHeaders))
            addProperty("bodySize", transaction.requestPayloadSize ?: -1L)
            transaction.requestBody?.let { body ->
                add("postData", JsonObject().apply { addProperty("mimeType", transaction.requestContentType); addProperty("text", body) })
            }
        })
        add("response", JsonObject().apply {
            addProperty("status", transaction.responseCode ?: 0)
            addProperty("statusText", transaction.responseMessage.orEmpty())
            addProperty("httpVersion", transaction.protocol)
            add("headers", headers(transaction.responseHeaders))
            add("content", JsonObject().apply {
                addProperty("size", transaction.responsePayloadSize ?: -1L)
                addProperty("mimeType", transaction.responseContentType)
                addProperty("text", transaction.responseBody)
            })
            addProperty("bodySize", transaction.responsePayloadSize ?: -1L)
        })
    }

    /** The recorded headers (a JSON array of name and value), or none when they are not that. */
    private fun headers(recorded: String?): JsonArray =
        runCatching { JsonParser.parseString(recorded).asJsonArray }.getOrDefault(JsonArray())
}
