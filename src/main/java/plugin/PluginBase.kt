package plugin

import com.zalmevex.agile.learning.LMSApplication

/**
 * An analytics back end that the app's tracker hands its events and user to.
 */
abstract class PluginBase {
    abstract fun initialize(application: LMSApplication?, uniqueID: String, vararg pluginVarArgs: PluginBase)

    abstract fun track(eventName: String, params: (HashMap<String, Any>) -> Unit)

    abstract fun setUser(userId: String?, userName: String?, msisdn: String?)
}
