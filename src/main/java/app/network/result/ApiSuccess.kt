/*
 * NetworkResult for an accepted call, holding the body and response headers.
 */
package app.network.result

import okhttp3.Headers

data class ApiSuccess(val data: Any?, val headers: Headers) : NetworkResult() {
    override fun toString() = "Success(data=$data, headers=$headers)"
}
