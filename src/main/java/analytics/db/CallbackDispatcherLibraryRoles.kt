package analytics.db

import app.dispatch.DelayedRunnable
import android.os.Handler
import android.os.Looper
import androidx.sqlite.SQLiteConnection
import app.background.ProgressRunnable
import app.cache.CacheStrategy
import app.quiz.QuizQuestionFragment
import com.zalmevex.agile.learning.models.quiz.QuizQuestion
import com.rajat.pdfviewer.PdfRendererView
import locking.LockKey
import kotlinx.coroutines.sync.Mutex
import java.io.File
import java.io.IOException
import app.tracker.ProgressTracker
import com.rajat.pdfviewer.PdfDownloader
import java.io.Flushable

// Runs one of several callbacks, chosen by caseIndex, on the given target and argument.
/** The library cases (2 to 5 and the last branch) that were merged into CallbackDispatcher, kept apart from the app's cases. */
class CallbackDispatcherLibraryRoles (val caseIndex: Int, val target: Any?, val argument: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // Each case casts target, argument and value to its own types. A mismatch throws
        // ClassCastException.
        when (caseIndex) {
            // The runnable is posted to the main looper, so the listener is called on the main
            // thread after invoke has already returned.
            2 -> Handler(Looper.getMainLooper()).post(ProgressRunnable (target as ProgressTracker, (value as Long).toLong(), argument as PdfDownloader.StatusListener))
            3 -> {
                val self = target as PdfRendererView
                val strategy = argument as CacheStrategy
                val file = value as File

                try {
                    self.initWithFile(file)

                    // Handle the listener notification
                    val listener = self.statusListener
                    if (listener != null) {
                        listener.onPdfLoadSuccess(file.getAbsolutePath())
                    }

                } catch (e: Exception) {
                    // Handle errors by calling the error callback
                    val listener = self.statusListener
                    if (listener != null) {
                        listener.onError(e)
                    }
                }
            }
            4 -> return (target as Handler).removeCallbacks(argument as DelayedRunnable)
            // The lock is released by the key's owner, not by the key itself.
            5 -> return (target as Mutex).unlock((argument as LockKey).owner)
            else -> {
                // Default case: run the flusher while holding the target's lock
                val syncTarget = target as Any
                val flusher = argument as Flushable
                val error = value as IOException

                // flush runs while holding syncTarget's monitor, so it cannot interleave with
                // other blocks synchronized on the same object.
                synchronized(syncTarget) {
                    flusher.flush()
                }
            }
        }
        // Cases 0 and 1 return null, and cases 4 and 5 return the result of their call. Every
        // other case ends here and returns Unit.
        return Unit
    }

}
