/*
 * Wraps one private preferences file, opened through the application context, in typed reads and
 * writes; each write is applied asynchronously through edit().apply().
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file: login token ("Authorization"), "isLogin", user ids and the
 * SDK client settings.
 */
class SharedPrefsHelper(context: Context) {
    /**
     * The application context keeps a passed-in Activity from being retained by this field.
     */
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("atlasPref", Context.MODE_PRIVATE)

    val prefs: SharedPreferences get() = preferences

    var clientType: String?
        get() = getStringValue("clientType", null)
        set(value) = setStringValue("clientType", value)

    var sdkClient: String?
        get() = getStringValue("sdkClient", null)
        set(value) = setStringValue("sdkClient", value)

    fun getStringValue(key: String, default: String?): String? = preferences.getString(key, default)

    fun setStringValue(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun getBooleanValue(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    fun setBooleanValue(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * The cast is unchecked, so a value stored under another type fails only where the caller uses
     * it as T; a missing key yields default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = (preferences.all[key] as T?) ?: default
}
