package plugin

import com.zalmevex.agile.learning.LMSApplication

/**
 * An analytics back end that the app's tracker hands its events and user to.
 */
abstract class PluginBase {
    abstract fun initialize(application: LMSApplication?, uniqueID: String, vararg pluginVarArgs: PluginBase)

    abstract fun track(eventName: String, params: (HashMap<String, Any>) -> Unit)

    abstract fun setUser(set_user_with_id: String?, set_user_with_basic_profile: String?, msisdn: String?)
}
