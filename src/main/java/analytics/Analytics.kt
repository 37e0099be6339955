package analytics

/**
 * Screen events: the caller names the event type and the event, which go to AnalyticsTracker.
 */
object Analytics {
    const val SCREEN = "screen"

    class Event {
        var eventType: String? = null
        var event: String? = null
    }

    fun logEvent(eventName: String, fill: Event.() -> Unit) {
        val details = Event().apply(fill)
        AnalyticsTracker.logEvent(eventName) {
            put("eventType", details.eventType)
            put("event", details.event)
        }
    }
}
