/*
 * NetworkResult for a rejected call, holding message and HTTP code.
 */
package app.network.result

data class ApiError(val errorMessage: String?, val errorCode: Int) : NetworkResult() {
    override fun toString() = "Failure(errorMessage=$errorMessage, errorCode=$errorCode)"
}
