/*
 * Three suspend loaders, each switching to the IO dispatcher and calling fetchQuizResult with the
 * view model's repository, a target LiveData and a fresh map holding activityId. They differ only
 * in index and target: quizLiveData with 0, and questionLiveData or attemptLiveData with 1.
 * Callers must be inside a coroutine.
 */
package app.quiz

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadQuiz(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            fetchQuizResult(0, repository, quizViewModel.quizLiveData, mutableMapOf("activityId" to activityId))
        }
    }
}

suspend fun loadQuizQuestions(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            fetchQuizResult(1, repository, quizViewModel.questionLiveData, mutableMapOf("activityId" to activityId))
        }
    }
}

suspend fun loadQuizResult(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            // Posts into attemptLiveData, which QuizResultFragment observes.
            fetchQuizResult(1, repository, quizViewModel.attemptLiveData, mutableMapOf("activityId" to activityId))
        }
    }
}
