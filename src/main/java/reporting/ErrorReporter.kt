package reporting

import android.util.Log

/** Records failures that the app catches and goes on from. */
object ErrorReporter {
    fun onUnexpectedFailure() {
        Log.e("ErrorReporter", "Unexpected failure", Throwable())
    }
}
