package analytics

import plugin.PluginBase

/**
 * The screens' analytics: each event's properties are filled by the caller and handed to every
 * registered plugin.
 */
object AnalyticsTracker {
    val plugins = ArrayList<PluginBase>()

    fun logEvent(eventName: String, params: HashMap<String, Any?>.() -> Unit) {
        val properties = HashMap<String, Any?>().apply(params)
        for (plugin in plugins) {
            plugin.track(eventName) { map -> properties.forEach { (key, value) -> if (value != null) map[key] = value } }
        }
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
