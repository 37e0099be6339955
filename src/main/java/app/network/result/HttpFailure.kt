/*
 * NetworkResult for a failed request: display message and HTTP code, zero without response.
 */
package app.network.result

data class HttpFailure(val message: String, val errorCode: Int) : NetworkResult()
