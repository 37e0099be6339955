package logging

import android.util.Log

/** Notes failures that a screen catches and goes on from. */
object Logger {
    fun log() {
        Log.w("Logger", "Operation failed", Throwable())
    }

    fun logError() {
        Log.e("Logger", "Operation failed", Throwable())
    }
}
