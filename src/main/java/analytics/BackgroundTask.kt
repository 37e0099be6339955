/*
 * Runs a deferred job selected by an integer code; code 0 stamps a SessionTracker with the current
 * time and saves that time.
 */
package analytics

class BackgroundTask(val payload: Any, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // The cast throws ClassCastException unless the payload is a SessionTracker.
                val sessionTracker = payload as SessionTracker
                sessionTracker.lastSavedTime = System.currentTimeMillis()
                sessionTracker.editor.putLong("last_saved_time", sessionTracker.lastSavedTime)
                sessionTracker.editor.commit()
            }

        }
    }
}
