package app.quiz

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each loader runs its fetcher on Dispatchers.IO. Results reach the caller only through the given
 * LiveData, not a return value.
 */
suspend fun loadQuiz(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            QuizDetailsFetcher(repository, quizViewModel.quizLiveData, mapOf("activityId" to activityId))
        }
    }
}

suspend fun loadQuizQuestions(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            // Questions use QuizResultFetcher, posting into questionLiveData.
            QuizResultFetcher(repository, quizViewModel.questionLiveData, mapOf("activityId" to activityId))
        }
    }
}

suspend fun loadQuizResult(
    quizViewModel: QuizViewModel,
    activityId: String
) {
    quizViewModel.repository.let { repository ->
        withContext(Dispatchers.IO) {
            // Posts into attemptLiveData, which QuizFragment2 observes.
            QuizResultFetcher(repository, quizViewModel.attemptLiveData, mapOf("activityId" to activityId))
        }
    }
}
