/*
 * Fills a caller's analytics parameter map in place for one of three quiz events chosen by
 * caseIndex: 0 for retry, 1 for failure and any other value for completion. Every branch writes
 * the same twelve keys and differs only in status, customLabel and value. The course, module and
 * quiz fields are read from the fragment's quizViewModel at the moment invoke runs, not when the
 * logger is built. QuizResultFragment hands it to AnalyticsTracker.logEvent with index 0.
 */
package app.quiz

/**
 * quizFragment.quizViewModel is lateinit, so invoking this before the fragment's onCreate has set
 * it throws.
 */
class QuizEventLogger(private val quizFragment: QuizResultFragment, private val caseIndex: Int) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(p1: HashMap<String, Any?>) {
        when (caseIndex) {
            0 -> {
                val retryData = p1
                // Writes into the map it was given, so a key of the same name the caller already
                // put in is overwritten.
                retryData["eventCategory"] = "Quiz Page"
                retryData["section"] = "Quiz Section"
                retryData["subSection"] = ""
                retryData["status"] = "retry"
                retryData["customLabel"] = "Retry Quiz"
                retryData["value"] = "Learning Curve"
                retryData["Course ID"] = quizFragment.quizViewModel.courseId
                retryData["Module ID"] = quizFragment.quizViewModel.moduleId
                retryData["Module Name"] = quizFragment.quizViewModel.moduleName
                retryData["Activity ID"] = quizFragment.quizViewModel.activityId
                // Quiz ID is filled from activityId, the same value as Activity ID.
                retryData["Quiz ID"] = quizFragment.quizViewModel.activityId
                retryData["Quiz Name"] = quizFragment.quizViewModel.quizName
            }
            1 -> {
                val failureData = p1
                failureData["eventCategory"] = "Quiz Page"
                failureData["section"] = "Quiz Section"
                failureData["subSection"] = ""
                failureData["status"] = "fail"
                failureData["customLabel"] = "Quiz Failed"
                failureData["value"] = "Risk"
                failureData["Course ID"] = quizFragment.quizViewModel.courseId
                failureData["Module ID"] = quizFragment.quizViewModel.moduleId
                failureData["Module Name"] = quizFragment.quizViewModel.moduleName
                failureData["Activity ID"] = quizFragment.quizViewModel.activityId
                failureData["Quiz ID"] = quizFragment.quizViewModel.activityId
                failureData["Quiz Name"] = quizFragment.quizViewModel.quizName
            }
            else -> {
                // Any caseIndex other than 0 or 1, such as 2 or -1, logs the completion event.
                val completedEvent = p1
                completedEvent["eventCategory"] = "Quiz Page"
                completedEvent["section"] = "Quiz Section"
                completedEvent["subSection"] = ""
                completedEvent["status"] = "complete"
                completedEvent["customLabel"] = "quiz_completed"
                completedEvent["value"] = "Completion"
                completedEvent["Course ID"] = quizFragment.quizViewModel.courseId
                completedEvent["Module ID"] = quizFragment.quizViewModel.moduleId
                completedEvent["Module Name"] = quizFragment.quizViewModel.moduleName
                completedEvent["Activity ID"] = quizFragment.quizViewModel.activityId
                completedEvent["Quiz ID"] = quizFragment.quizViewModel.activityId
                completedEvent["Quiz Name"] = quizFragment.quizViewModel.quizName
            }
        }
    }
}
