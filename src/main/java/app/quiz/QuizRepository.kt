/*
 * Pairs an ApiService with the inherited doNetworkCall and logErrorAnalytics helpers used for quiz
 * requests.
 */
package app.quiz

import app.network.ApiService
import app.network.result.NetworkClient

class QuizRepository(val apiService: ApiService) : NetworkClient()
