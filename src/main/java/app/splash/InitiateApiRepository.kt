package app.splash

import app.network.ApiService
import app.network.result.NetworkClient

/**
 * Tells the backend that a logged-in user opened the app (initiate/active).
 */
class InitiateApiRepository(val apiService: ApiService) : NetworkClient()
