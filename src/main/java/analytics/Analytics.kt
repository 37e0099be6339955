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
        var quiz_id: String? = null
        var module_id: String? = null
    }

    fun logEvent(eventName: String, fill: Event.() -> Unit) {
        val details = Event().apply(fill)
        AnalyticsTracker.logEvent(eventName) {
            put("eventType", details.eventType)
            put("event", details.event)
            put("Quiz ID", details.quiz_id)
            put("Module ID", details.module_id)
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

    fun reportError() = logError(Throwable("Unexpected failure"))
}
