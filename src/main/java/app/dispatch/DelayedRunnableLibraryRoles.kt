/*
 * Runs one of 23 tasks chosen by tag, from 0 to 22, casting target and argument to the types that
 * tag expects; a wrong type throws ClassCastException, and a tag outside the range does nothing.
 * The tasks serve a media player (seek maps, playlists, video sizes, analytics events, surfaces,
 * playback updates, audio track release, session acquisition), the PDF viewer's download results,
 * a finished scheduler job, dependency providers and fragment strict mode. Four tags delegate to
 * private helpers, and seven only forward both values to static helpers of library classes.
 */
package app.dispatch

import player.MediaFormat
import player.NoArgEvent
import player.Period
import player.PlaybackInfo
import player.PlaybackInfoUpdate
import player.PlayerImpl
import player.PlayerListener
import player.PlaylistTimeline
import player.SourceHolder
import player.Timeline
import player.VideoSizeEvent

import analytics.EventTime
import audio.AudioTrackSink
import caching.CacheStrategy
import callbacks.EventCallback
import components.DeferredProvider
import components.LazyCollection
import concurrency.TaskDispatcher
import databinding.ModuleDetailBinding
import decoder.DecoderCounters
import drm.PreacquiredSessionReference
import extractor.SeekMap
import extractor.UnseekableSeekMap
import imageloader.RequestManagerLookup
import imagelisteners.ImageRequestListener
import inject.Provider
import lazybinding.BindingHolder
import listeners.DialogClickAction
import logging.DebugLog
import playlist.PlaylistBundle
import preconditions.Preconditions
import requestoptions.RequestOptionsFactory
import scheduling.ScheduledTask
import spherical.SphericalSurfaceView
import tracking.EventLogger
import upstream.NetworkTypeListener
import util.Assertions
import util.NetworkTypeObserver
import util.ReleaseSignal
import video.VideoEventDispatcher
import video.VideoSize
import viewer.ViewerTexts

import android.app.Activity
import android.app.AlertDialog
import android.app.job.JobParameters
import android.app.job.JobService
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.net.Uri
import android.os.Looper
import android.view.Surface
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.viewModelScope
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker

import com.zalmevex.agile.learning.models.dashboard.ActivityData
import com.zalmevex.agile.learning.models.dashboard.LearnerActivityProgress
import com.zalmevex.agile.learning.view.dashboard.MainActivity
import com.zalmevex.agile.learning.view.moduelDetail.ModuleDetailActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.rajat.pdfviewer.PdfViewerActivity

import kotlinx.coroutines.launch

import java.io.FileNotFoundException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

/** Marker for an unknown or unset time value in microseconds. */
private const val TIME_UNSET = -9223372036854775807L

/** Runnable whose work is selected by [tag] and applied to [target] with [argument]. */
/** The library tags (0 to 22) that were merged into DelayedRunnable, kept apart from the app's tags. */
class DelayedRunnableLibraryRoles(@JvmField val tag: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    /**
     * The analytics event is stamped with the event time of the currently playing period and sent
     * with code 1013.
     */
    private fun dispatchPlayerEvent() {
        val eventDispatcher = target as VideoEventDispatcher
        val decoderCounters = argument as DecoderCounters
        synchronized(decoderCounters) {

        }
        val player = eventDispatcher.listener.player
        val analytics = player.analytics
        analytics.sendEvent(analytics.createEventTime(analytics.periodTracker.playingPeriodId as SourcePeriodId), 1013, NoArgEvent(26))
    }

    /**
     * The finally block opens the release signal and lowers the pending count even when flush or
     * release throws. When the count reaches zero, the shared executor is shut down and cleared
     * under releaseLock: a count of 2 becomes 1 and nothing more happens, while a count of 1
     * becomes 0 and stops the executor.
     */
    private fun releaseAudioTrack() {
        val audioTrack = this.target as AudioTrack
        val audioReleaseListener = this.argument as ReleaseSignal
        try {
            audioTrack.flush()
            audioTrack.release()

        } finally {
            audioReleaseListener.open()

            synchronized(AudioTrackSink.releaseLock) {
                val i = AudioTrackSink.pendingReleaseCount - 1
                AudioTrackSink.pendingReleaseCount = i
                if (i == 0) {
                    AudioTrackSink.releaseExecutor.shutdown()
                    AudioTrackSink.releaseExecutor = null
                }
            }

        }
    }

    /**
     * Under the collection's lock, a provider is queued while values is still null; once values
     * exists, the provider is resolved at once and its result is added, so no provider is both
     * queued and resolved.
     */
    private fun addOrComplete() {
        val lazySet = this.target as LazyCollection
        val provider = this.argument as Provider
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.providers.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

    /**
     * A second call throws, because the first one replaces EMPTY_PROVIDER; the handler is taken
     * and cleared in the same locked step that sets the delegate.
     */
    private fun provideOnce() {
        val deferred = this.target as DeferredProvider
        val result = this.argument as Provider
        if (deferred.delegate !== DeferredProvider.EMPTY_PROVIDER) {
            throw IllegalStateException("provide() can be called only once.")
        } else {
            val listener: com.google.gson.internal.c_2?
            synchronized(deferred) {
                listener = deferred.handler
                deferred.handler = null
                deferred.delegate = result
            }
            listener!!

        }
    }

    /**
     * Dispatches on tag; each branch relies only on target and argument, and no branch returns a
     * value.
     */
    override fun run() {
        when (this.tag) {
            0 -> {
                val period = target as MediaPeriodLoader
                val seekMap = argument as SeekMap
                // The given seek map is kept only when streamHeaders is null; otherwise an
                // unseekable map with an unset duration replaces it, while durationUs is still
                // copied from the given map.
                period.seekMap = if (period.streamHeaders == null) seekMap else UnseekableSeekMap(TIME_UNSET)
                period.durationUs = seekMap.durationUs
                // The period is live only when its length is unknown and the seek map's duration
                // is unset; the data type is 7 for live and 1 otherwise.
                val isLive = !period.isLengthKnown && seekMap.durationUs == TIME_UNSET
                period.isLive = isLive
                period.dataType = if (isLive) 7 else 1
                period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable, period.isLive)
                // Preparation is finished here only if it has not been finished already, so
                // repeated seek maps do not prepare twice.
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
            }


            1 -> {
                val bundle = target as PlaylistBundle
                val uri = argument as Uri
                bundle.loadPending = false
                bundle.loadPlaylist(uri)
            }


            2 -> {
                val activity = target as PdfViewerActivity
                val error = argument as Throwable
                PdfViewerActivity.k(activity, false)
                val texts = ViewerTexts.forActivity(activity)
                val isUnknownHost = error is UnknownHostException
                // The first matching case wins: exception types are checked before message text,
                // so an UnknownHostException always gets the no-internet text. A message such as
                // "Failed to download after 3 attempts" gets the multiple-attempts text.
                val message = if (isUnknownHost) {
                    texts.noInternetMessage
                } else if (error is SocketTimeoutException) {
                    "Network timeout! Please check your connection."
                } else if (error is FileNotFoundException) {
                    "File not found on the server."
                } else if (error.message?.contains("Invalid content type received") == true) {
                    "The server returned a non-PDF file. Please check the URL."
                } else if (error.message?.contains("Downloaded file is not a valid PDF") == true) {
                    "The file appears to be corrupted or is not a valid PDF."
                } else if (error.message?.contains("Incomplete download") == true) {
                    "The download was incomplete. Please check your internet connection and try again."
                } else if (error.message?.contains("Failed to download after") == true) {
                    "Failed to download the PDF after multiple attempts. Please check your internet connection."
                } else {
                    "An unexpected error occurred: " + error.localizedMessage
                }
                // Only network-related failures offer a retry button.
                val canRetry = isUnknownHost || error is SocketTimeoutException ||
                        error.message?.contains("Failed to download") == true ||
                        error.message?.contains("Incomplete download") == true
                val dialogTexts = ViewerTexts.forActivity(activity)
                // The retry button, wired to DialogClickAction with code 2, is added only for
                // retryable errors; the negative button is always present, so a
                // FileNotFoundException shows a dialog with that button alone.
                val builder = AlertDialog.Builder(activity).setTitle(dialogTexts.errorTitle).setMessage(message)
                if (canRetry) {
                    builder.setPositiveButton(activity.q, DialogClickAction(activity, 2))
                }
                builder.setNegativeButton(activity.s, null).show()
            }


            3 -> {
                val activity = target as PdfViewerActivity
                val path = argument as String
                PdfViewerActivity.k(activity, false)
                activity.y = path
                if (activity.u_2 == null) {
                    activity.z = true
                } else {
                    activity.o(true)
                }
            }


            4 -> {
                // jobFinished with false tells the scheduler that this job is done and should not
                // be rescheduled.
                val jobService: JobService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                jobService.jobFinished(jobParameters, false)
            }


            5 -> {
                // The listener receives the observer's network type as it stands when this runs,
                // not a value captured earlier.
                val observer = target as NetworkTypeObserver
                (argument as NetworkTypeListener).onNetworkTypeChanged(observer.networkType)
            }


            6 -> {
                val eventDispatcher = target as VideoEventDispatcher
                val videoSize = argument as VideoSize
                val innerPlayer = eventDispatcher.listener.player
                // The size is stored on the player before event 25 is sent, so listeners reading
                // the player during the event see the new size.
                innerPlayer.videoSize = videoSize
                innerPlayer.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            }


            7 -> {
                val eventDispatcher = target as VideoEventDispatcher
                val decoderCounters = argument as DecoderCounters
                synchronized(decoderCounters) {

                }
                // The counters are sent with event code 1020 at the event time of the playing
                // period.
                val analytics = eventDispatcher.listener.player.analytics
                val eventTime: EventTime = analytics.createEventTime(analytics.periodTracker.playingPeriodId as SourcePeriodId)
                analytics.sendEvent(eventTime, 1020, DispatchEvent(eventTime, decoderCounters, 13))
            }


            8 -> {
                val surfaceView = target as SphericalSurfaceView
                val surfaceTexture = argument as SurfaceTexture
                // The old texture and surface are held until the new surface has been set and
                // handed to every listener's player, and only then released, so no player is left
                // pointing at a released surface.
                val oldTexture = surfaceView.surfaceTexture
                val oldSurface = surfaceView.surface
                val surface = Surface(surfaceTexture)
                surfaceView.surfaceTexture = surfaceTexture
                surfaceView.surface = surface
                for (listener in surfaceView.videoSurfaceListeners as CopyOnWriteArrayList<PlayerListener>) {
                    listener.player.setVideoOutput(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }


            9 -> {
                val player = target as PlayerImpl
                val update = argument as PlaybackInfoUpdate
                // Updates are applied only once every pending operation is acknowledged: with 3
                // pending and an update carrying 2, one remains and only the discontinuity and
                // play-when-ready reasons are kept; the next update carrying 1 brings the count to
                // 0 and is applied.
                player.pendingOperationAcks -= update.operationAcks
                val remainingAcks = player.pendingOperationAcks
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (remainingAcks == 0) {
                    val timeline: Timeline = update.playbackInfo.timeline
                    // When the timeline goes from non-empty to empty, the masking window index is
                    // reset to -1 and its position to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1
                        player.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val timelines = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        // The playlist's child timelines must pair one to one with the source
                        // holders, so checkState throws on a size mismatch before each holder gets
                        // the timeline at its index.
                        Assertions.checkState(timelines.size == player.sourceHolders.size)
                        for (i in timelines.indices) {
                            (player.sourceHolders[i] as SourceHolder).timeline = timelines[i]
                        }
                    }
                    var positionDiscontinuity = true
                    var discontinuityPositionUs = TIME_UNSET
                    // Without a pending discontinuity, none is reported and the position stays
                    // unset. A pending one is dropped when the period is unchanged and its start
                    // equals the current position.
                    if (player.pendingDiscontinuity) {
                        if (update.playbackInfo.periodId == player.playbackInfo.periodId &&
                            update.playbackInfo.discontinuityStartPositionUs == player.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a non-empty timeline and a non-ad period, the window position is
                            // the start plus the period's offset in its window: 5000000 plus
                            // 2000000 gives 7000000. Otherwise the raw start position is used.
                            if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                val info: PlaybackInfo = update.playbackInfo
                                val periodId: PeriodId = info.periodId
                                val startPositionUs = info.discontinuityStartPositionUs
                                val periodUid = periodId.periodUid
                                val period: Period = player.period
                                timeline.getPeriodByUid(periodUid, period)
                                discontinuityPositionUs = startPositionUs + period.positionInWindowUs
                            } else {
                                discontinuityPositionUs = update.playbackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        discontinuityPositionUs = TIME_UNSET
                        positionDiscontinuity = false
                    }
                    // The pending flag is cleared before the update is applied, so the next batch
                    // of acknowledgements starts without a stale discontinuity.
                    player.pendingDiscontinuity = false
                    player.updatePlaybackInfo(
                        update.playbackInfo,
                        1,
                        player.pendingPlayWhenReadyChangeReason,
                        positionDiscontinuity,
                        player.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1,
                        false
                    )
                }
            }


            // The scheduled task is handed to the dispatcher unchanged.
            10 -> {
                (target as TaskDispatcher).dispatch(argument as ScheduledTask)
            }


            11 -> {
                dispatchPlayerEvent()
            }


            12 -> {
                releaseAudioTrack()
            }


            // Tags 13 to 17 do nothing but pass target and argument, cast, to static helpers of
            // the named library classes.
            13 -> {
                ViewTransition.a(target as ViewTransition, argument as Array<View>)
            }


            14 -> {
                ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface)
            }


            15 -> {
                TransactionExecutor.a(target as Runnable, argument as TransactionExecutor)
            }

            16 -> {
                TimeLimiter.a(target as TimeLimiter, argument as StartStopToken)
            }

            17 -> {
                ConstraintTracker.a(target as List<*>, argument as ConstraintTracker<*>)
            }

            18 -> {
                val reference = target as PreacquiredSessionReference
                val format = argument as MediaFormat
                val manager = reference.manager
                // A session is acquired only when manager.x is non-zero and the reference is not
                // released; it comes from manager.a with looper B, and the reference is then added
                // to manager.v.
                if (manager.x != 0 && !reference.isReleased) {
                    val looper = manager.B!!
                    reference.session = manager.a(looper, reference.eventDispatcher, format, false)
                    manager.v.add(reference)
                }
            }

            19 -> {
                provideOnce()
            }

            20 -> {
                addOrComplete()
            }

            // Tags 21 and 22 pass the policy or tag string, together with the violation, to
            // FragmentStrictMode's static helpers.
            21 -> {
                FragmentStrictMode.b(target as FragmentStrictMode.Policy, argument as Violation)
            }

            22 -> {
                FragmentStrictMode.a(target as String, argument as Violation)
            }


        }
    }


}
