/*
 * Executes one SQL statement over a connection that arrives untyped and must be a
 * SQLiteConnection, choosing by the kind field between a row-reading path and an execute-only
 * path. Both paths prepare the query, bind every entry of bindArgs as a long, and let use close
 * the statement when the block ends, even if an exception is thrown. The reading path looks up all
 * column positions by name once, then steps through the rows, turns each into an HttpTransaction
 * and returns the list. The other path steps once and returns Unit. No state changes between
 * calls, so one instance can be invoked repeatedly.
 */
package app.background

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

// Runs a prepared query with the given ids bound: kind 0 reads the matching transactions, any other kind just executes it.
class RoomStatementAction(
    val query: String,
    val bindArgs: List<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The connection parameter is cast without a check, so passing anything other than a
     * SQLiteConnection throws before the statement is prepared.
     */
    override fun invoke(connection: Any?): Any? {
        // The return type differs by branch: an ArrayList of HttpTransaction for kind 0, and Unit
        // for every other value, so callers must cast the result to match the kind they built.
        return when (kind) {
            0 ->
                (connection as SQLiteConnection).prepare(query).use { statement ->
                    var index = 1
                    // SQLite parameter positions start at 1, so three ids bind at 1, 2 and 3 in
                    // list order. Each value must be a Number; any other value, null included,
                    // makes the cast throw.
                    bindArgs.forEach { value ->
                        statement.bindLong(index, (value as Number).toLong())
                        index += 1
                    }
                    // The prepared statement also serves as the row reader, and this alias only
                    // names that role.
                    val cursor = statement
                    // Each index is looked up by column name once, before the loop, so the query
                    // may select its columns in any order. A missing column makes
                    // getColumnIndexOrThrow throw before any row is read.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val requestDateIndex = getColumnIndexOrThrow(cursor, "requestDate")
                    val responseDateIndex = getColumnIndexOrThrow(cursor, "responseDate")
                    val tookMsIndex = getColumnIndexOrThrow(cursor, "tookMs")
                    val protocolIndex = getColumnIndexOrThrow(cursor, "protocol")
                    val methodIndex = getColumnIndexOrThrow(cursor, "method")
                    val urlIndex = getColumnIndexOrThrow(cursor, "url")
                    val hostIndex = getColumnIndexOrThrow(cursor, "host")
                    val pathIndex = getColumnIndexOrThrow(cursor, "path")
                    val schemeIndex = getColumnIndexOrThrow(cursor, "scheme")
                    val responseTlsVersionIndex = getColumnIndexOrThrow(cursor, "responseTlsVersion")
                    val responseCipherSuiteIndex = getColumnIndexOrThrow(cursor, "responseCipherSuite")
                    val requestPayloadSizeIndex = getColumnIndexOrThrow(cursor, "requestPayloadSize")
                    val requestContentTypeIndex = getColumnIndexOrThrow(cursor, "requestContentType")
                    val requestHeadersIndex = getColumnIndexOrThrow(cursor, "requestHeaders")
                    val requestHeadersSizeIndex = getColumnIndexOrThrow(cursor, "requestHeadersSize")
                    val requestBodyIndex = getColumnIndexOrThrow(cursor, "requestBody")
                    val isRequestBodyEncodedIndex = getColumnIndexOrThrow(cursor, "isRequestBodyEncoded")
                    val responseCodeIndex = getColumnIndexOrThrow(cursor, "responseCode")
                    val responseMessageIndex = getColumnIndexOrThrow(cursor, "responseMessage")
                    val errorIndex = getColumnIndexOrThrow(cursor, "error")
                    val responsePayloadSizeIndex = getColumnIndexOrThrow(cursor, "responsePayloadSize")
                    val responseContentTypeIndex = getColumnIndexOrThrow(cursor, "responseContentType")
                    val responseHeadersIndex = getColumnIndexOrThrow(cursor, "responseHeaders")
                    val responseHeadersSizeIndex = getColumnIndexOrThrow(cursor, "responseHeadersSize")
                    val responseBodyIndex = getColumnIndexOrThrow(cursor, "responseBody")
                    val isResponseBodyEncodedIndex = getColumnIndexOrThrow(cursor, "isResponseBodyEncoded")
                    val responseImageDataIndex = getColumnIndexOrThrow(cursor, "responseImageData")
                    val graphQlDetectedIndex = getColumnIndexOrThrow(cursor, "graphQlDetected")
                    val graphQlOperationNameIndex = getColumnIndexOrThrow(cursor, "graphQlOperationName")
                    val result = ArrayList<HttpTransaction>()
                    // step returns true while a row is available and false once the results are
                    // used up, so a query with no matching rows returns an empty list.
                    while (cursor.step()) {
                        // Nullable columns are tested with isNull before they are read. The id and
                        // the three flag columns are read directly, and a flag is true for any
                        // nonzero stored value: 1 gives true and 0 gives false. responseCode is
                        // narrowed from long to Int.
                        val item = HttpTransaction(
                            id = cursor.getLong(idIndex),
                            requestDate = if (cursor.isNull(requestDateIndex)) null else cursor.getLong(requestDateIndex),
                            responseDate = if (cursor.isNull(responseDateIndex)) null else cursor.getLong(responseDateIndex),
                            tookMs = if (cursor.isNull(tookMsIndex)) null else cursor.getLong(tookMsIndex),
                            protocol = if (cursor.isNull(protocolIndex)) null else cursor.getText(protocolIndex),
                            method = if (cursor.isNull(methodIndex)) null else cursor.getText(methodIndex),
                            url = if (cursor.isNull(urlIndex)) null else cursor.getText(urlIndex),
                            host = if (cursor.isNull(hostIndex)) null else cursor.getText(hostIndex),
                            path = if (cursor.isNull(pathIndex)) null else cursor.getText(pathIndex),
                            scheme = if (cursor.isNull(schemeIndex)) null else cursor.getText(schemeIndex),
                            responseTlsVersion = if (cursor.isNull(responseTlsVersionIndex)) null else cursor.getText(responseTlsVersionIndex),
                            responseCipherSuite = if (cursor.isNull(responseCipherSuiteIndex)) null else cursor.getText(responseCipherSuiteIndex),
                            requestPayloadSize = if (cursor.isNull(requestPayloadSizeIndex)) null else cursor.getLong(requestPayloadSizeIndex),
                            requestContentType = if (cursor.isNull(requestContentTypeIndex)) null else cursor.getText(requestContentTypeIndex),
                            requestHeaders = if (cursor.isNull(requestHeadersIndex)) null else cursor.getText(requestHeadersIndex),
                            requestHeadersSize = if (cursor.isNull(requestHeadersSizeIndex)) null else cursor.getLong(requestHeadersSizeIndex),
                            requestBody = if (cursor.isNull(requestBodyIndex)) null else cursor.getText(requestBodyIndex),
                            isRequestBodyEncoded = cursor.getLong(isRequestBodyEncodedIndex).toInt() != 0,
                            responseCode = if (cursor.isNull(responseCodeIndex)) null else cursor.getLong(responseCodeIndex).toInt(),
                            responseMessage = if (cursor.isNull(responseMessageIndex)) null else cursor.getText(responseMessageIndex),
                            error = if (cursor.isNull(errorIndex)) null else cursor.getText(errorIndex),
                            responsePayloadSize = if (cursor.isNull(responsePayloadSizeIndex)) null else cursor.getLong(responsePayloadSizeIndex),
                            responseContentType = if (cursor.isNull(responseContentTypeIndex)) null else cursor.getText(responseContentTypeIndex),
                            responseHeaders = if (cursor.isNull(responseHeadersIndex)) null else cursor.getText(responseHeadersIndex),
                            responseHeadersSize = if (cursor.isNull(responseHeadersSizeIndex)) null else cursor.getLong(responseHeadersSizeIndex),
                            responseBody = if (cursor.isNull(responseBodyIndex)) null else cursor.getText(responseBodyIndex),
                            isResponseBodyEncoded = cursor.getLong(isResponseBodyEncodedIndex).toInt() != 0,
                            responseImageData = if (cursor.isNull(responseImageDataIndex)) null else cursor.getBlob(responseImageDataIndex),
                            graphQlDetected = cursor.getLong(graphQlDetectedIndex).toInt() != 0,
                            graphQlOperationName = if (cursor.isNull(graphQlOperationNameIndex)) null else cursor.getText(graphQlOperationNameIndex),
                        )
                        // Rows are appended in the order the query returns them.
                        result += item
                    }
                    // The list becomes the value of use, and so of invoke, once the statement has
                    // been closed.
                    result
                }

            else ->
                (connection as SQLiteConnection).prepare(query).use { statement ->
                    var index = 1
                    // Binding here follows the same 1-based rule as the reading path.
                    bindArgs.forEach { value ->
                        statement.bindLong(index, (value as Number).toLong())
                        index += 1
                    }
                    // A single step runs the statement; any rows it might produce are not read,
                    // and its Boolean result is dropped.
                    statement.step()
                    // Returning Unit explicitly keeps the Boolean from step from becoming the
                    // branch's value.
                    Unit
                }
        }
    }
}
