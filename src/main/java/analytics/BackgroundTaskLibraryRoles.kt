/*
 * Runs one of several unrelated jobs chosen by taskType, with payload cast to the type that branch
 * expects, so a payload of the wrong type throws ClassCastException at the cast. Type 1 blocks on
 * a latch handed to a runnable posted on the activity's handler, then posts a type 2 task. Type 2
 * sizes and centres the first crop rectangle and sets up the overlay's paints. The default branch
 * drains a TaskQueue on the current thread: it renames the thread after each task, times it when
 * FINE logging is on, and reports every finish back to the queue under its lock.
 */
package analytics

import actions.ActionRunner
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.util.Log
import cache.CacheReference
import com.zalmevex.agile.learning.view.DetailPdfViewerActivity
import com.bumptech.glide.l_2
import com.google.android.gms.common.ConnectionResult
import com.soundcloud.android.crop.CropImageActivity
import connection.ClientConnection
import connection.SignInClient
import crop.CropOverlay
import crop.DialogTracker
import app.delegate.FetchModulesJob
import logging.TaskLogs
import rpc.ConnectionClient
import rpc.ConnectionHolder
import rpc.RpcResponder
import tasks.NamedTask
import tasks.TaskQueue
import views.ViewController
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CountDownLatch
import java.util.logging.Level

/** The library task types that were merged into BackgroundTask, kept apart from the app's type 0. */
class BackgroundTaskLibraryRoles(val payload: Any, val taskType: Int) : Runnable {

    override fun run() {
        when (taskType) {
            1 -> {
                val countDownLatch = CountDownLatch(1)
                val cropImageActivity = payload as CropImageActivity
                val handler: Handler = cropImageActivity.k
                handler.post(TaskRunnableLibraryRoles(1, this, countDownLatch))
                try {
                    countDownLatch.await()
                } catch (e: InterruptedException) {
                    // An interrupt is rethrown unchecked, so the type 2 task below is never posted
                    // in that case.
                    throw RuntimeException(e)
                }
                // The activity is wrapped in a FetchModulesJob because branch 2 reads it back
                // through that job's payload.
                handler.post(BackgroundTaskLibraryRoles(FetchModulesJob(cropImageActivity, 6), 2))
            }

            2 -> {
                val cropImageActivity = (payload as FetchModulesJob).payload as CropImageActivity
                // When this check fails, no overlay is built, but the view is still invalidated
                // and the focus step below still runs.
                if (cropImageActivity.u != null) {
                    val cropOverlay = CropOverlay(cropImageActivity.v)
                    val width = cropImageActivity.u.h()
                    val height = cropImageActivity.u.f()
                    val rect = Rect(0, 0, width, height)
                    // Worked example: a 1000x600 image gives min 600, so 600*4/5 = 480. With
                    // aspect 16:9, aspectX > aspectY, so cropHeight = 9*480/16 = 270 and the width
                    // stays 480. With 3:4, cropHeight = 480 and cropWidth = 3*480/4 = 360. Integer
                    // division truncates.
                    var cropWidth = Math.min(width, height) * 4 / 5
                    val aspectX = cropImageActivity.l
                    val aspectY = cropImageActivity.m
                    val cropHeight: Int
                    if (aspectX != 0 && aspectY != 0) {
                        if (aspectX > aspectY) {
                            cropHeight = aspectY * cropWidth / aspectX
                        } else {
                            cropHeight = cropWidth
                            cropWidth = aspectX * cropWidth / aspectY
                        }
                    } else {
                        // A zero in either aspect value means no fixed ratio, so the area is
                        // square, for example 480x480.
                        cropHeight = cropWidth
                    }
                    // Centre the initial crop area inside the image
                    val left = (width - cropWidth) / 2
                    // Continuing the 16:9 example: left = (1000-480)/2 = 260 and top = (600-270)/2
                    // = 165, which leaves equal margins on both sides.
                    val top = (height - cropHeight) / 2
                    val rectF = RectF(
                        left.toFloat(),
                        top.toFloat(),
                        (left + cropWidth).toFloat(),
                        (top + cropHeight).toFloat()
                    )
                    val unrotatedMatrix = cropImageActivity.v.unrotatedMatrix
                    // The ratio is locked only under the same condition that chose the shaped
                    // rectangle above.
                    val maintainAspectRatio = cropImageActivity.l != 0 && cropImageActivity.m != 0
                    // The overlay gets its own copy of the view's matrix rather than sharing the
                    // instance.
                    cropOverlay.matrix = Matrix(unrotatedMatrix)
                    cropOverlay.cropRect = rectF
                    cropOverlay.imageRect = RectF(rect)
                    cropOverlay.maintainAspectRatio = maintainAspectRatio
                    // The ratio comes from the rectangle just assigned, for example 480/270 ≈
                    // 1.78, or 1.0 for the square case.
                    cropOverlay.initialAspectRatio = cropOverlay.cropRect.width() / cropOverlay.cropRect.height()
                    cropOverlay.drawRect = cropOverlay.computeLayout()
                    // The area outside the crop is painted dark grey at roughly half opacity
                    // (alpha 125 of 255).
                    cropOverlay.outsidePaint.setARGB(125, 50, 50, 50)
                    val outlinePaint = cropOverlay.outlinePaint
                    outlinePaint.style = Paint.Style.STROKE
                    outlinePaint.isAntiAlias = true
                    // Sizes are scaled by the display density, so the outline is 2dp and the
                    // handle radius below is 12dp; at density 3 these are 6px and 36px.
                    cropOverlay.outlineWidth = 2.0f * cropOverlay.view.resources.displayMetrics.density
                    val handlePaint = cropOverlay.handlePaint
                    handlePaint.color = cropOverlay.highlightColor
                    handlePaint.style = Paint.Style.FILL
                    handlePaint.isAntiAlias = true
                    cropOverlay.handleRadius = 12.0f * cropOverlay.view.resources.displayMetrics.density
                    cropOverlay.mode = 1
                    val cropImageView = cropImageActivity.v
                    cropImageView.u.add(cropOverlay)
                    cropImageView.invalidate()
                }
                cropImageActivity.v.invalidate()
                // Only when exactly one entry exists is it taken as the current overlay and
                // focused; with none, or several, nothing is focused.
                if (cropImageActivity.v.u.size == 1) {
                    cropImageActivity.w = cropImageActivity.v.u[0] as CropOverlay
                    cropImageActivity.w.focused = true
                }
            }

            3 -> {
                val dialogTracker = payload as DialogTracker
                // The tracker is removed from its host's list before dismissal, and it is removed
                // even when the dialog has no window and so is not dismissed.
                dialogTracker.host.dialogs.remove(dialogTracker)
                if (dialogTracker.dialog.window != null) {
                    dialogTracker.dialog.dismiss()
                }
            }

            4 -> {
                (payload as ViewController).refresh()
            }

            5 -> {
                val sdkFeaturesHandler = payload as EventFileStore
                // This holds its thread until the thread is interrupted. remove() blocks until a
                // reference is enqueued.
                while (true) {
                    try {
                        sdkFeaturesHandler.cleanReference(
                            (sdkFeaturesHandler.referenceQueue as ReferenceQueue<*>).remove() as CacheReference
                        )
                    } catch (e: InterruptedException) {
                        // Catching InterruptedException clears the thread's interrupt flag, so it
                        // is set again here before the loop ends, and code further up can still
                        // see it.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            6 -> {
                val connectionHolder = payload as ConnectionHolder
                // The flush runs while holding the holder's lock, so it cannot overlap other code
                // that locks the same object.
                synchronized(connectionHolder.lock) { (connectionHolder.client as ConnectionClient).flush() }
            }

            7 -> {
                (payload as ActionRunner).execute()
            }

            8 -> {
                val manager = payload as l_2
                manager.l.d(manager)
            }

            9 -> {
                // The responder is failed with a TIMEOUT IOException, and the warning is logged
                // only when fail returns true.
                if ((payload as RpcResponder).fail(IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response")
                }
            }

            10 -> {
                (payload as ClientConnection).cancelConnection()
            }

            11 -> {
                // The connection arrives wrapped in a FetchModulesJob, the same way branch 2
                // receives its activity.
                val logger = ((payload as FetchModulesJob).payload as ClientConnection).logger
                logger.log(logger.javaClass.name + " disconnecting because it was signed out.")
            }

            12 -> {
                val signInClient = payload as SignInClient
                signInClient.listener.onConnectionFailed(ConnectionResult(4))
            }

            13 -> {
                worker()
            }

            else -> {
                val taskQueue = payload as TaskQueue
                // The active count is raised and the first task taken in one locked step; if there
                // is no task, the run ends right away.
                val poll = synchronized(taskQueue) {
                    taskQueue.activeCount++
                    taskQueue.nextTask()
                } ?: return

                // The thread's own name is saved so it can be restored on both the normal return
                // and the failure path.
                val currentThread = Thread.currentThread()
                val name = currentThread.name

                var task: NamedTask? = poll
                var failure: Throwable? = null
                while (true) {
                    val runningTask = task!!
                    var logger = taskQueue.logger
                    var state = runningTask.observer
                    var loggable = false
                    // A value of -1 means no timing was started; durations are computed only when
                    // loggable is true.
                    var nanoTime: Long = -1

                    try {
                        currentThread.name = runningTask.taskName
                        logger = taskQueue.logger
                        state = runningTask.observer
                        loggable = logger.isLoggable(Level.FINE)

                        if (loggable) {
                            nanoTime = System.nanoTime()
                            TaskLogs.log(logger, runningTask, state, "starting")
                        } else {
                            nanoTime = -1
                        }
                    } catch (e: Throwable) {
                        failure = e
                        break
                    }

                    val computeInterval = try {
                        // computeInterval does the task's work, and its result is passed to
                        // finishTask as the task's interval.
                        runningTask.computeInterval()
                    } catch (e: Throwable) {
                        failure = e
                        if (loggable) {
                            try {
                                TaskLogs.log(logger, runningTask, state, "failed a run in ${TaskLogs.formatDuration(System.nanoTime() - nanoTime)}")
                            } catch (logFailure: Throwable) {
                                // If logging the failure throws too, that logging error replaces
                                // the task's error as the one rethrown below.
                                failure = logFailure
                            }
                        }
                        break
                    }

                    try {
                        if (loggable) {
                            TaskLogs.log(logger, runningTask, state, "finished run in ${TaskLogs.formatDuration(System.nanoTime() - nanoTime)}")
                        }

                        // The finished task is reported and the next one taken under a single
                        // lock, so this thread keeps running tasks until the queue has none left.
                        task = synchronized(taskQueue) {
                            TaskQueue.finishTask(taskQueue, runningTask, computeInterval, true)
                            taskQueue.nextTask()
                        }
                    } catch (e: Throwable) {
                        failure = e
                        break
                    }

                    if (task == null) {
                        currentThread.name = name
                        return
                    }
                }

                // This point is reached only if a step of the running task threw
                try {
                    synchronized(taskQueue) {
                        // task still holds the task that threw, because it is only reassigned
                        // after the locked finish step completes. That task is reported with -1
                        // and false, and then the error is rethrown.
                        TaskQueue.finishTask(taskQueue, task!!, -1, false)
                    }
                    throw failure!!
                } finally {
                    // The saved name is restored even though the block always ends by throwing.
                    currentThread.name = name
                }
            }
        }
    }

    /**
     * The cast smart-casts payload so that loadPdf can be called on it.
     */
    private fun worker() {
        payload as DetailPdfViewerActivity
        val pageDetailsResponse = DetailPdfViewerActivity.currentPage
        payload.loadPdf()
    }
}
