/*
 * Routes one invocation to one of three bodies, picked by caseIndex. Two of them hand a SQLite
 * connection and a list of analytics events to the DAO, either to its delete-or-update adapter or
 * to its insert adapter. The third fills a map with quiz-question impression parameters. The
 * target and argument are fixed when the object is built, and the invoked value supplies the
 * connection or the map.
 */
@file:Suppress("UNCHECKED_CAST")

package analytics.db

import androidx.sqlite.SQLiteConnection
import app.quiz.QuizQuestionFragment
import com.zalmevex.agile.learning.models.quiz.QuizQuestion

// Runs one of several callbacks, chosen by caseIndex, on the given target and argument.
class CallbackDispatcher (val caseIndex: Int, val target: Any?, val argument: Any?) : (Any?) -> Any? {
    /**
     * A wrong runtime class for target, argument or value throws ClassCastException. Indices other
     * than 0, 1 and 6 do nothing.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                (target as AnalyticsDao).deleteOrUpdateAdapter.handleMultiple(value as SQLiteConnection, argument as List<AnalyticsEvent>)
                return null
            }
            1 -> {
                (target as AnalyticsDao).insertAdapter.insert(value as SQLiteConnection, argument as ArrayList<AnalyticsEvent>)
                return null
            }
            6 -> {
                // Fill the quiz question impression event parameters
                val q = target as QuizQuestion
                val fragment = argument as QuizQuestionFragment
                // The caller's map is changed in place, and existing keys are overwritten.
                val paramMap = value as HashMap<String, Any?>
                paramMap.put("eventCategory", "Quiz Page")
                paramMap.put("section", "Quiz Section")
                paramMap.put("subSection", "Question")
                paramMap.put("status", "impression")
                paramMap.put("customLabel", q.question)
                paramMap.put("value", "Knowledge")
                paramMap.put("Course ID", fragment.quizViewModel.courseId)
                paramMap.put("Module ID", fragment.quizViewModel.moduleId)
                paramMap.put("Module Name", fragment.quizViewModel.moduleName)
                paramMap.put("Activity ID", fragment.quizViewModel.activityId)
                paramMap.put("Quiz ID", fragment.quizViewModel.activityId)
                paramMap.put("Quiz Name", fragment.quizViewModel.quizName)
            }
        }
        // Cases 0 and 1 return null. Every other case ends here and returns Unit.
        return Unit
    }

}
