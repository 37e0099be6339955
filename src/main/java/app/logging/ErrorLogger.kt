package app.logging

import android.util.Log
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The analytics' failure log. A failure goes to the log and, when the app has bound them by
 * reflection (MediaActionContinuation.initAnalytics), to the crash reporter's hook; the
 * breadcrumb hook is bound the same way.
 */
object ErrorLogger {
    @JvmField var breadcrumbClass: Class<*>? = null
    @JvmField var breadcrumbLogger: Any? = null
    @JvmField var breadcrumbMethod: Method? = null
    @JvmField var bugsnagClass: Class<*>? = null
    @JvmField var bugsnagLogger: Any? = null
    @JvmField var bugsnagMethod: Method? = null

    @JvmStatic
    fun logException(e: Throwable) {
        Log.e("AnalyticsV2", e.message, e)
        try {
            bugsnagMethod?.invoke(bugsnagLogger, e)
        } catch (ignored: Exception) {
        }
    }

    /** Today's date as the daily config check stores and compares it. */
    @JvmStatic
    fun todayDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
