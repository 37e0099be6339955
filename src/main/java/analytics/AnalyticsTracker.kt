package analytics

import android.os.Handler
import android.os.Looper
import plugin.PluginBase

/**
 * The screens' analytics: each event's properties are filled by the caller and handed to every
 * registered plugin, as is the logged-in user.
 */
object AnalyticsTracker {
    val plugins = ArrayList<PluginBase>()

    fun logEvent(eventName: String, params: HashMap<String, Any?>.() -> Any?) {
        // Every event has a section, "" unless the caller gives one.
        val properties = hashMapOf<String, Any?>("section" to "").apply { params() }
        for (plugin in plugins) {
            plugin.track(eventName) { map -> properties.forEach { (key, value) -> if (value != null) map[key] = value } }
        }
    }

    /** An event whose properties the caller returns as a map, given the event name. */
    fun trackEvent(eventName: String, build: (String) -> Map<String, Any?>) = logEvent(eventName) { putAll(build(eventName)) }

    /** Logs the event once the screen has finished its current work on the main thread. */
    fun scheduleDelayedCapture(eventName: String, params: HashMap<String, Any?>.() -> Any?) {
        Handler(Looper.getMainLooper()).post { logEvent(eventName, params) }
    }

    fun setUser(userId: String?, userName: String?, mobileNumber: String?) {
        for (plugin in plugins) plugin.setUser(userId, userName, mobileNumber)
    }

    fun logHttpError() = logGlobalError("http_error")

    fun logNetworkError() = logGlobalError("network_error")

    private fun logGlobalError(eventName: String) = logEvent(eventName) {
        put("eventCategory", "Global")
        put("section", "")
        put("subSection", "")
    }
}
