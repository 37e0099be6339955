package app.network.result

/**
 * What doNetworkCall hands back: ApiSuccess, ApiError or HttpFailure.
 */
sealed class NetworkResult
