/*
 * Internal outcome wrapping a Retrofit response whose status was 2xx.
 */
package app.network.result

import retrofit2.Response

data class NetworkSuccess(val response: Response<*>) : NetworkResponse() {
    override fun toString() = "Success(response=$response)"
}
