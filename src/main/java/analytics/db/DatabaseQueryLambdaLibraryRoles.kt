/*
 * Acts as one function object whose queryIndex picks a branch, with the argument cast to whatever
 * that branch needs; a wrong argument type throws ClassCastException. Three branches read or
 * change the transactions table through a SQLiteConnection: 22 deletes every row, 23 loads whole
 * HttpTransaction rows, and 24 loads lighter HttpTransactionTuple rows newest first. Branch 27
 * builds the LiveData for the transaction list and, when it needs every row, hands a new instance
 * with index 24 to Room as the query body. The other branches are small helpers: statement
 * stepping, a context-element cast, a serializer factory, form-entry formatting, a match offset
 * and two transaction checks.
 */
package analytics.db

import android.graphics.pdf.PdfRenderer
import android.text.TextUtils
import android.util.Size
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.learner.calls.HomeFragment
import app.network.http.HttpTransactionTuple
import app.observer.quiz.SignupFragment
import app.otp.BaseFragment
import app.webview.WebViewFragment
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.serialization.KSerializer
import java.net.URLDecoder
import login.LoginFragment
import com.chuckerteam.chucker.internal.data.repository.RepositoryProvider

/**
 * Function object shared by several lambdas; [queryIndex] selects which one runs.
 */
/** The library lambdas (8, 15 to 19, 22 to 28 and the last branch) that were merged into DatabaseQueryLambda, kept apart from the app's. */
class DatabaseQueryLambdaLibraryRoles(val queryIndex: Int) : (Any?) -> Any? {

    /**
     * The return type depends on the branch, so each caller must cast the result to what its index
     * produces. Any index without its own branch falls to the else branch; for example, queryIndex
     * 0 casts its argument to HttpTransaction?.
     */
    override fun invoke(arg: Any?): Any? {
        return when (queryIndex) {
            8 -> {
                val element = arg as CoroutineContext.Element
                // An element that is not a ThreadContextElement gives null instead of throwing. A
                // non-element argument still throws at the cast above.
                element as? ThreadContextElement<*>
            }

            // Room's raw query binds nothing by default.
            15 -> { arg as SQLiteStatement; Unit }
            // Steps once and returns the Boolean from step(): true while a row is available, false
            // once the statement is done.
            16 -> (arg as SQLiteStatement).step()
            // The ids of the tables marked invalidated, one per row.
            17 -> (arg as SQLiteStatement).let { statement -> buildSet { while (statement.step()) add(statement.getLong(0).toInt()) } }
            // The first element of the list is taken as the element serializer; an empty list
            // throws NoSuchElementException, and a first element that is not a KSerializer throws
            // ClassCastException.
            18 -> SparseArraySerializer((arg as List<*>).first() as KSerializer<*>)
            // WorkManager's last cancel-all time, 0 when never set.
            19 -> (arg as Long?) ?: 0L
            // Deletes every row of transactions and returns how many rows were removed. The
            // connection is the caller's and is not closed here; only the statement is.
            22 -> {
                val connection = arg as SQLiteConnection
                val rawSql = "DELETE FROM transactions"
                val statement = connection.prepare(rawSql)
                try {
                    statement.step()
                    // getTotalChangedRows reads the change count of the connection's last write,
                    // so it has to run right after the DELETE's step on this same connection,
                    // before any other write.
                    getTotalChangedRows(connection)
                } finally {
                    // The finally block closes the statement even when step() throws, so a failed
                    // delete does not leave a prepared statement open on the connection.
                    statement.close()
                }
            }

            23 -> {
                val connection = arg as SQLiteConnection
                val rawSql = "SELECT * FROM transactions"
                val statement = connection.prepare(rawSql)

                try {
                    // Every column index is looked up by name once, before any row is read. A
                    // column missing from the table throws here, so a schema change fails at once
                    // instead of filling fields from the wrong columns.
                    val index0 = getColumnIndexOrThrow(statement, "id")
                    val index1 = getColumnIndexOrThrow(statement, "requestDate")
                    val index2 = getColumnIndexOrThrow(statement, "responseDate")
                    val index3 = getColumnIndexOrThrow(statement, "tookMs")
                    val index4 = getColumnIndexOrThrow(statement, "protocol")
                    val index5 = getColumnIndexOrThrow(statement, "method")
                    val index6 = getColumnIndexOrThrow(statement, "url")
                    val index7 = getColumnIndexOrThrow(statement, "host")
                    val index8 = getColumnIndexOrThrow(statement, "path")
                    val index9 = getColumnIndexOrThrow(statement, "scheme")
                    val index10 = getColumnIndexOrThrow(statement, "responseTlsVersion")
                    val index11 = getColumnIndexOrThrow(statement, "responseCipherSuite")
                    val index12 = getColumnIndexOrThrow(statement, "requestPayloadSize")
                    val index13 = getColumnIndexOrThrow(statement, "requestContentType")
                    val index14 = getColumnIndexOrThrow(statement, "requestHeaders")
                    val index15 = getColumnIndexOrThrow(statement, "requestHeadersSize")
                    val index16 = getColumnIndexOrThrow(statement, "requestBody")
                    val index17 = getColumnIndexOrThrow(statement, "isRequestBodyEncoded")
                    val index18 = getColumnIndexOrThrow(statement, "responseCode")
                    val index19 = getColumnIndexOrThrow(statement, "responseMessage")
                    val index20 = getColumnIndexOrThrow(statement, "error")
                    val index21 = getColumnIndexOrThrow(statement, "responsePayloadSize")
                    val index22 = getColumnIndexOrThrow(statement, "responseContentType")
                    val index23 = getColumnIndexOrThrow(statement, "responseHeaders")
                    val index24 = getColumnIndexOrThrow(statement, "responseHeadersSize")
                    val index25 = getColumnIndexOrThrow(statement, "responseBody")
                    val index26 = getColumnIndexOrThrow(statement, "isResponseBodyEncoded")
                    val index27 = getColumnIndexOrThrow(statement, "responseImageData")
                    val index28 = getColumnIndexOrThrow(statement, "graphQlDetected")
                    val index29 = getColumnIndexOrThrow(statement, "graphQlOperationName")
                    val result = ArrayList<HttpTransaction>()
                    while (true) {
                        // The loop runs until step() reports no more rows; an empty table returns
                        // an empty list.
                        if (!statement.step()) break

                        val id = statement.getLong(index0)
                        // Each nullable column is checked with isNull before it is read, so a NULL
                        // becomes a Kotlin null rather than a default value.
                        val requestDate = if (statement.isNull(index1)) null else statement.getLong(index1)
                        val responseDate = if (statement.isNull(index2)) null else statement.getLong(index2)
                        val tookMs = if (statement.isNull(index3)) null else statement.getLong(index3)
                        val protocol = if (statement.isNull(index4)) null else statement.getText(index4)
                        val method = if (statement.isNull(index5)) null else statement.getText(index5)
                        val url = if (statement.isNull(index6)) null else statement.getText(index6)
                        val host = if (statement.isNull(index7)) null else statement.getText(index7)
                        val path = if (statement.isNull(index8)) null else statement.getText(index8)
                        val scheme = if (statement.isNull(index9)) null else statement.getText(index9)
                        val responseTlsVersion = if (statement.isNull(index10)) null else statement.getText(index10)
                        val responseCipherSuite = if (statement.isNull(index11)) null else statement.getText(index11)
                        val requestPayloadSize = if (statement.isNull(index12)) null else statement.getLong(index12)
                        val requestContentType = if (statement.isNull(index13)) null else statement.getText(index13)
                        val requestHeaders = if (statement.isNull(index14)) null else statement.getText(index14)
                        val requestHeadersSize = if (statement.isNull(index15)) null else statement.getLong(index15)
                        val requestBody = if (statement.isNull(index16)) null else statement.getText(index16)
                        // Boolean columns are stored as integers and read without a null check: 1
                        // gives true, 0 gives false, and any nonzero value counts as true.
                        val isRequestBodyEncoded = statement.getLong(index17).toInt() != 0
                        // responseCode is stored as a 64-bit integer and narrowed to Int; a stored
                        // 404 comes back as 404.
                        val responseCode = if (statement.isNull(index18)) null else statement.getLong(index18).toInt()
                        val responseMessage = if (statement.isNull(index19)) null else statement.getText(index19)
                        val error = if (statement.isNull(index20)) null else statement.getText(index20)
                        val responsePayloadSize = if (statement.isNull(index21)) null else statement.getLong(index21)
                        val responseContentType = if (statement.isNull(index22)) null else statement.getText(index22)
                        val responseHeaders = if (statement.isNull(index23)) null else statement.getText(index23)
                        val responseHeadersSize = if (statement.isNull(index24)) null else statement.getLong(index24)
                        val responseBody = if (statement.isNull(index25)) null else statement.getText(index25)
                        val isResponseBodyEncoded = statement.getLong(index26).toInt() != 0
                        // The image data column is read as a raw byte array.
                        val responseImageData = if (statement.isNull(index27)) null else statement.getBlob(index27)
                        val isGraphQl = statement.getLong(index28).toInt() != 0
                        val graphQlOperationName = if (statement.isNull(index29)) null else statement.getText(index29)
                        val tmp = HttpTransaction(
                            id = id,
                            requestDate = requestDate,
                            responseDate = responseDate,
                            tookMs = tookMs,
                            protocol = protocol,
                            method = method,
                            url = url,
                            host = host,
                            path = path,
                            scheme = scheme,
                            responseTlsVersion = responseTlsVersion,
                            responseCipherSuite = responseCipherSuite,
                            requestPayloadSize = requestPayloadSize,
                            requestContentType = requestContentType,
                            requestHeaders = requestHeaders,
                            requestHeadersSize = requestHeadersSize,
                            requestBody = requestBody,
                            isRequestBodyEncoded = isRequestBodyEncoded,
                            responseCode = responseCode,
                            responseMessage = responseMessage,
                            error = error,
                            responsePayloadSize = responsePayloadSize,
                            responseContentType = responseContentType,
                            responseHeaders = responseHeaders,
                            responseHeadersSize = responseHeadersSize,
                            responseBody = responseBody,
                            isResponseBodyEncoded = isResponseBodyEncoded,
                            responseImageData = responseImageData,
                            graphQlDetected = isGraphQl,
                            graphQlOperationName = graphQlOperationName,
                        )
                        result.add(tmp)
                    }
                    // The list is the value of the try block; the finally block closes the
                    // statement after the list is built and before it is returned.
                    result
                } finally {
                    statement.close()
                }
            }

            24 -> {
                val connection = arg as SQLiteConnection
                // Columns are read by position, so the reads below rely on this exact SELECT
                // order. Rows come newest requestDate first; in SQLite, rows whose requestDate is
                // NULL sort last under DESC.
                val rawSql = "SELECT id, requestDate, tookMs, protocol, method, host, path, scheme, responseCode, requestPayloadSize, responsePayloadSize, error, graphQLDetected, graphQlOperationName FROM transactions ORDER BY requestDate DESC"
                val statement = connection.prepare(rawSql)

                try {
                    val result = ArrayList<HttpTransactionTuple>()
                    while (true) {
                        if (!statement.step()) break

                        // The positions match the SELECT list: 0 is id, 8 is responseCode, 12 is
                        // graphQLDetected and 13 is graphQlOperationName.
                        val id = statement.getLong(0)
                        val requestDate = if (statement.isNull(1)) null else statement.getLong(1)
                        val tookMs = if (statement.isNull(2)) null else statement.getLong(2)
                        val protocol = if (statement.isNull(3)) null else statement.getText(3)
                        val method = if (statement.isNull(4)) null else statement.getText(4)
                        val host = if (statement.isNull(5)) null else statement.getText(5)
                        val path = if (statement.isNull(6)) null else statement.getText(6)
                        val scheme = if (statement.isNull(7)) null else statement.getText(7)
                        val responseCode = if (statement.isNull(8)) null else statement.getLong(8).toInt()
                        val requestPayloadSize = if (statement.isNull(9)) null else statement.getLong(9)
                        val responsePayloadSize = if (statement.isNull(10)) null else statement.getLong(10)
                        val error = if (statement.isNull(11)) null else statement.getText(11)
                        val isGraphQl = statement.getLong(12).toInt() != 0
                        val graphQlOperationName = if (statement.isNull(13)) null else statement.getText(13)
                        // Only the summary columns are loaded, so the tuple leaves out headers,
                        // bodies and image data.
                        val tmp = HttpTransactionTuple(
                            id = id,
                            requestDate = requestDate,
                            tookMs = tookMs,
                            protocol = protocol,
                            method = method,
                            host = host,
                            path = path,
                            scheme = scheme,
                            responseCode = responseCode,
                            requestPayloadSize = requestPayloadSize,
                            responsePayloadSize = responsePayloadSize,
                            error = error,
                            graphQlDetected = isGraphQl,
                            graphQlOperationName = graphQlOperationName,
                        )
                        result.add(tmp)
                    }
                    result

                } finally {
                    statement.close()
                }
            }

            // Formats one "key=value" form entry as "key: decoded value"
            25 -> {
                val entry = arg as String
                // The entry is split at every "=". For example, "q=hello%20world" gives "q: hello
                // world", and "flag" with no "=" gives "flag: ". URLDecoder also turns "+" into a
                // space.
                val parts = entry.split("=")
                "${parts[0]}: ${if (parts.size > 1) URLDecoder.decode(parts[1], "UTF-8") else ""}"
            }

            // Returns the offset in the input at which the match starts; for example, a match of
            // "ab" in "xxab" gives 2.
            26 -> (arg as MatchResult).range.first

            27 -> {
                // Builds the LiveData that the transaction list observes. A null or blank query
                // lists every transaction; any other query runs a filtered lookup instead.
                val query = arg as String?
                val repository = RepositoryProvider.transactionRepository
                    ?: throw IllegalStateException("You can't access the transaction repository if you don't initialize it!")
                // Blank text is ruled out before the digit test. "404" is passed as the first
                // filter argument with an empty second one, while "api/users" is passed as the
                // second with an empty first.
                if (query != null && !query.isBlank()) {
                    // A numeric query filters by response code, anything else by path
                    if (TextUtils.isDigitsOnly(query)) repository.getFilteredTransactionTuples(query, "") else repository.getFilteredTransactionTuples("", query)
                } else {
                    // The invalidation tracker watches the transactions table and runs branch 24
                    // of a new instance outside a transaction (false), so the list reloads with
                    // every tuple whenever the table changes.
                    repository.database.transactionDao().__db.invalidationTracker
                        .createLiveData(arrayOf("transactions"), false, DatabaseQueryLambdaLibraryRoles(24))
                }
            }

            28 -> {
                val transaction = arg as HttpTransaction?
                if (transaction != null) {
                    // Gives true only when the path formatted with true differs from the path
                    // formatted with false; when both forms are equal, the answer is false.
                    if (transaction.getFormattedPath(true) != transaction.getFormattedPath(false)) true else false
                } else {
                    // A null transaction is treated the same as one whose two path forms match.
                    false
                }
            }


            else -> {
                val transaction = arg as HttpTransaction?
                if (transaction != null) {
                    // The match ignores case, so "application/X-WWW-Form-Urlencoded;
                    // charset=UTF-8" gives true. A null content type gives false through the elvis
                    // operator.
                    transaction.requestContentType?.contains("x-www-form-urlencoded", true) ?: false
                } else {
                    // A null transaction gives false, just like a missing content type.
                    false
                }
            }
        }
    }

}
