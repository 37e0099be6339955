package logging

import android.util.Log

/** Notes failures that a screen catches and goes on from, and messages under a tag. */
object Logger {
    fun log() {
        Log.w("Logger", "Operation failed", Throwable())
    }

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun logError() {
        Log.e("Logger", "Operation failed", Throwable())
    }
}
