/*
 * Internal outcome of a call that failed or threw; errorCode 0 when nothing answered.
 */
package app.network.result

import java.io.IOException

data class NetworkFailure(val exception: IOException, val errorCode: Int) : NetworkResponse() {
    override fun toString() = "Failure(exception=$exception, errorCode=$errorCode)"
}
