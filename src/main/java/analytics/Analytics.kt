/*
 * Builds a screen event from a caller-filled Event, or an error event from a Throwable, and passes
 * both to AnalyticsTracker.logEvent, which sends each non-null property to every plugin.
 */
package analytics

import android.util.Log

/**
 * Screen events, whose type and name the caller sets, and failures that a screen catches: both
 * go to AnalyticsTracker.
 */
object Analytics {
    const val SCREEN = "screen"

    class Event {
        var eventType: String? = null
        var event: String? = null
        var quizId: String? = null
        var moduleId: String? = null
    }

    /**
     * Fields that fill leaves unset stay null, so AnalyticsTracker leaves them out of the event.
     */
    fun logEvent(eventName: String, fill: Event.() -> Unit) {
        val details = Event().apply(fill)
        AnalyticsTracker.logEvent(eventName) {
            put("eventType", details.eventType)
            put("event", details.event)
            put("Quiz ID", details.quizId)
            put("Module ID", details.moduleId)
        }
    }

    fun logError(error: Throwable) {
        Log.e("Analytics", "Caught failure", error)
        AnalyticsTracker.logEvent("app_error") {
            put("eventCategory", "Global")
            put("section", "")
            put("value", error.message)
        }
    }

    /**
     * The error event's value is then "Unexpected failure".
     */
    fun reportError() = logError(Throwable("Unexpected failure"))
}
