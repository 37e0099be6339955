package app.network.result

/**
 * What executeCall hands to doNetworkCall: NetworkSuccess or NetworkFailure.
 */
sealed class NetworkResponse
