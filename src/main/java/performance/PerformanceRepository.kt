/*
 * Pairs the ApiService with NetworkClient, whose doNetworkCall and logErrorAnalytics the fetch
 * uses.
 */
package performance

import app.network.ApiService
import app.network.result.NetworkClient

class PerformanceRepository(val apiService: ApiService) : NetworkClient()
