package app.network.result

import w6.u

/**
 * headers come from the same response as data.
 */
data class ApiSuccess(val data: Any?, val headers: u) : NetworkResult() {
    override fun toString() = "Success(data=$data, headers=$headers)"
}
