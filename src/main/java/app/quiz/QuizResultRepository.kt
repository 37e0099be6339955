/*
 * Carries the ApiService for quiz results on top of NetworkClient, adding no members.
 */
package app.quiz

import app.network.ApiService
import app.network.result.NetworkClient

class QuizResultRepository constructor(
    val apiService: ApiService) : NetworkClient() {

}
