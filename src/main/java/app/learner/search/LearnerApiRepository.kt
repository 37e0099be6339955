/*
 * Gives searchModules and other extensions an ApiService on a NetworkClient base.
 */
package app.learner.search

import app.network.result.NetworkClient
import app.network.ApiService

class LearnerApiRepository(val apiService: ApiService) : NetworkClient()
