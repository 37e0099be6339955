package app.network.result

import Y6.O_2

/**
 * Passed the executeCall check, but doNetworkCall still checks the code.
 */
data class NetworkSuccess(val response: O_2) : NetworkResponse() {
    override fun toString() = "Success(response=$response)"
}
