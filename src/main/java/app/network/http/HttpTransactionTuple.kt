/*
 * Flat summary of one HTTP transaction, whose status() maps the recorded error and response code
 * onto Chucker's transaction status.
 */
package app.network.http

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

data class HttpTransactionTuple(
    val id: Long,

    val requestDate: Long?,

    val tookMs: Long?,

    val protocol: String?,

    val method: String?,

    val host: String?,

    val path: String?,

    val scheme: String?,

    val responseCode: Int?,

    val requestPayloadSize: Long?,

    val responsePayloadSize: Long?,

    val error: String?,

    val graphQlDetected: Boolean,

    val graphQlOperationName: String?,
) {
    /**
     * A non-null error wins over a code, so code 500 with an error string is Failed. No code and
     * no error gives Requested, and any code without an error gives Complete.
     */
    fun status(): HttpTransaction.Status {
        return when {
            error != null -> HttpTransaction.Status.Failed
            responseCode == null -> HttpTransaction.Status.Requested
            else -> HttpTransaction.Status.Complete
        }
    }
}
