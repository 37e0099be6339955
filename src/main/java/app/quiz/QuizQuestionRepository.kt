package app.quiz

import app.network.ApiService
import app.network.result.NetworkClient

/** The per-question view model's repository: the backend it reaches. */
class QuizQuestionRepository(val apiService: ApiService = ApiService()) : NetworkClient() {
    /** The option chosen on a single-answer question, or -1 before any. */
    var selectedIndex = -1
}
