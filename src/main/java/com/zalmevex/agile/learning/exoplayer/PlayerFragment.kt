/*
 * Hosts an ExoPlayer that streams one video URL with an Authorization header, adds pinch-zoom and
 * pan over the video, and reports playback milestones to an analytics tracker and to the hosting
 * activity through PlayerInterface bundles. Arguments read in onCreateView supply the URL, token,
 * start position and module and activity labels. Lifecycle callbacks then build, reload, pause and
 * release the player around a saved resume point: playWhenReady, item index and position. Every
 * load goes through playMediaWithCheck, which resolves the URL with ApiService.redirect and lets
 * buildMediaSource pick an HLS or a progressive source. Playback errors feed back into
 * restartPlayer, which can drop the "_output.m3u8" suffix, and a scrub listener refuses forward
 * seeking when the arguments ask for that.
 */
package com.zalmevex.agile.learning.exoplayer

import com.google.android.exoplayer2.ParserException
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.zalmevex.agile.learning.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import app.databinding.PlayerBinding
import app.network.ApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * Use the [PlayerFragment.newInstance] factory method to create an instance of this fragment.
 */
class PlayerFragment : Fragment(), TimeBar.OnScrubListener {
    /**
     * Controller child found by the id exo_brightness in initializePlayer; the fullscreen icon and
     * progress bar are looked up inside it, so both stay null if it is absent.
     */
    private var customControllerView: View? = null
    private var fullscreenIcon: ImageView? = null
    /**
     * Gets this fragment as its scrub listener only when forward seeking is disabled.
     */
    private var exoProgress: DefaultTimeBar? = null
    /**
     * Created in initializePlayer and never reset, so isInitialized checks stay true even after
     * the player is released.
     */
    private lateinit var player: ExoPlayer
    /**
     * These three fields hold the resume point: pausePlayer and releasePlayer copy them from the
     * player, and each playMediaWithCheck call passes them back so playback continues at the same
     * item, position and play state.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    /**
     * Starts from the "seek" argument in milliseconds, so the first load seeks there.
     */
    private var playBackPosition = 0L
    /**
     * The player's video surface, cast from PlayerView in initializePlayer; its width and height
     * bound panning in clampPosition.
     */
    private lateinit var textureView: TextureView
    /**
     * The content_frame view that is scaled and translated, so zooming moves this whole frame
     * rather than only the surface.
     */
    private lateinit var zoomLayout: ViewGroup
    /**
     * Translation of zoomLayout in pixels, clamped by clampPosition after pinch and scroll.
     */
    private var posX = 0f
    private var posY = 0f
    /**
     * Current zoom; pinching keeps it between 1 and 6, and a double tap sets it to 1 or 3.
     */
    private var scaleFactor = 1f
    private var fullscreen = false
    private var isScaling = false

    // ViewBinding
    private var _fragBinding: PlayerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because the backing field is null.
     */
    val fragBinding: PlayerBinding get() = _fragBinding!!

    /**
     * Built lazily on first access, which happens from touchListener, so no detector exists until
     * a touch arrives.
     */
    private val scaleGestureDetector: ScaleGestureDetector by lazy(PlayerFragmentProvider(this, 0) as () -> ScaleGestureDetector)

    /**
     * Each scale is computed from the span and zoom captured at gesture start rather than step by
     * step, so rounding does not build up across onScale calls.
     */
    fun createScaleGestureDetector(): ScaleGestureDetector =
        ScaleGestureDetector(
            requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Focus point, starting span and starting zoom, captured in onScaleBegin and
                // reused for every onScale of the same gesture.
                private var focusX: Float = 0f
                private var focusY: Float = 0f
                private var initialSpan: Float = 0f
                private var initialScale: Float = 1f

                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    Log.d("TouchEvent occured", "onScaleBegin")

                    // The focus is fixed at gesture start; moving the fingers during a pinch does
                    // not move the point the shift is computed from.
                    focusX = detector.focusX
                    focusY = detector.focusY
                    initialSpan = detector.currentSpan
                    // Returning true lets the detector go on to deliver onScale events for this
                    // gesture.
                    initialScale = scaleFactor
                    return true
                }

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    Log.d("TouchEvent occured", "onScale")
                    // Scale zoom level
                    val scaleDelta: Float =
                        detector.getCurrentSpan() / initialSpan * initialScale

                    val previousScale = scaleFactor;
                    val newScaleFactor: Float = scaleDelta.coerceIn(1F, 6F)
                    // Ratio of the new zoom to the previous one; with previous 2 and new 2.5 it is
                    // 1.25.
                    val scaleChange: Float = newScaleFactor / previousScale

                    // Update the scale factor
                    scaleFactor = newScaleFactor;

                    // Shift the position toward the gesture focus
                    posX = posX + (focusX - posX) * (1 - scaleChange) / 2
                    posY = posY + (focusY - posY) * (1 - scaleChange) / 2

                    // Clamping follows the shift so the zoomed frame's edge never moves inside the
                    // view; at scale 1 it also resets the position to zero.
                    clampPosition()

                    applyTransformation();
                    return true;
                }

            }
        )

    private val gestureDetector: GestureDetector by lazy(PlayerFragmentProvider(this, 1) as () -> GestureDetector)

    /**
     * Handles one-finger panning and double-tap zoom; it receives the same touch stream as the
     * scale detector.
     */
    fun createGestureDetector(): GestureDetector =
        GestureDetector(
            requireContext(), object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    Log.d("TouchEvent occured", "onScroll")

                    // At scale 1 the frame exactly fills the view, so scrolls are ignored and the
                    // player's own touch handling still applies.
                    if (!isScaling && scaleFactor > 1f) {
                        // Allow panning only when zoom is applied
                        posX -= distanceX
                        posY -= distanceY
                        clampPosition()
                        applyTransformation()
                    }
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    // Any zoom above 1 goes back to 1; at 1 it jumps to 3 about the centre,
                    // because the position is reset rather than aimed at the tap point.
                    scaleFactor = if (scaleFactor > 1f) 1f else 3f // toggle zoom
                    posX = 0f
                    posY = 0f
                    applyTransformation()
                    return true
                }
            }
        )

    /**
     * Set in onAttach from the host context; it receives the action bundles show_toolbar,
     * update_progress, MEDIA_LOADED and media_completed.
     */
    lateinit var playerInterface: PlayerInterface

    private lateinit var url: String
    private lateinit var token: String

    /**
     * Read from "is_forward_seek_disabled"; when true the time bar listener blocks forward
     * scrubbing and the MEDIA_LOADED bundle is not sent.
     */
    private var isForwardSeekDisabled: Boolean = false

    /**
     * These labels are copied into every analytics map by the log helpers; missing arguments leave
     * them as empty strings.
     */
    private lateinit var moduleId: String
    private lateinit var moduleName: String

    private lateinit var activityId: String
    private lateinit var activityName: String
    /**
     * Only the exact value "IN_PROGRESS" makes onStop report the position through updateProgress;
     * any other value just pauses.
     */
    private lateinit var activityProgressStatus: String

    /**
     * Writes the shared zoom state to the frame; scaling uses the view's pivot, which is its
     * centre by default, so the translation is measured from the centred position.
     */
    private fun applyTransformation() {
        zoomLayout.apply {
            scaleX = scaleFactor
            scaleY = scaleFactor
            translationX = posX
            translationY = posY
        }
    }

    /**
     * Limits the translation so the scaled frame still covers the whole view on every side.
     */
    private fun clampPosition() {
        if (scaleFactor == 1f) {
            posX = 0f
            posY = 0f
            return
        }

        // The scaled frame overhangs each side by size * (scale - 1) / 2; with a width of 1000 px
        // and scale 3 that is 1000 px, so posX 1500 becomes 1000 and -1200 becomes -1000.
        val maxX = (textureView.width * (scaleFactor - 1)) / 2
        val maxY = (textureView.height * (scaleFactor - 1)) / 2

        posX = max(-maxX.toDouble(), min(posX.toDouble(), maxX.toDouble())).toFloat()
        posY = max(-maxY.toDouble(), min(posY.toDouble(), maxY.toDouble())).toFloat()
    }

    /**
     * Sends every touch on PlayerView to both detectors; exceptions they throw are printed and
     * swallowed. Returning false leaves the event unconsumed, so the view's own touch handling,
     * such as showing the controller, still runs.
     */
    private val touchListener: OnTouchListener = OnTouchListener { v, event ->
        try {
            Log.d("TouchEvent occured", "TouchEvent occured")
            scaleGestureDetector.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
        } catch (expt: Exception) {
            expt.printStackTrace()
        }
        false
    }

    /**
     * Exposes the flag toggled by the fullscreen icon; setFullscreen changes only the flag, not
     * the icon or the orientation.
     */
    fun getFullscreen(): Boolean {
        return fullscreen
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        fragBinding.playerView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Both branches save the resume point, because updateProgress calls pausePlayer before
     * notifying the host.
     */
    override fun onStop() {
        super.onStop()
        if (activityProgressStatus == "IN_PROGRESS") {
            updateProgress()
        } else {
            pausePlayer()
        }

        // Return to portrait if stopped while in landscape
        try {
            val res = resources
            if (res != null) {
                val conf = res.configuration
                if (conf != null) {
                    val orientation = conf.orientation
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onStart() {
        super.onStart()
        // On API 24 (N) and above the player is built in onStart, so the following onResume finds it
        // initialized and goes through restartPlayer(true) instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            initializePlayer()
        }
    }

    /**
     * Below API 24 the player is first built here; on later resumes, and on every resume from API
     * 24 up, the existing player reloads the media at the saved resume point.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (!this::player.isInitialized) {
            initializePlayer()
        } else {
            restartPlayer(true)
        }
    }

    /**
     * Saves the resume point and stops playback without releasing the player.
     */
    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    /**
     * The player is released along with the view that displays it; the binding is cleared, so
     * fragBinding must not be read after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::player.isInitialized) {
            player.release()
        }

        _fragBinding = null
    }

    /**
     * Copies the play state, item index and position into the fields, then stops playback by
     * clearing playWhenReady; before the player exists it does nothing.
     */
    fun pausePlayer() {
        if (this::player.isInitialized) {
            playWhenReady = player.playWhenReady
            playBackPosition = player.currentPosition
            currentWindow = player.currentMediaItemIndex
            player.playWhenReady = false
        }
    }

    /**
     * Sends the content position in milliseconds under "data" with the activity id; the position
     * is read before pausePlayer runs, and the player must already exist.
     */
    fun updateProgress() {
        val bundle = Bundle()
        bundle.putString("action", "update_progress")
        bundle.putString("ACTIVITY_ID", activityId)
        bundle.putLong("data", player.contentPosition)
        pausePlayer()
        playerInterface.onPlayerActionPerformed(bundle)
    }

    /**
     * Release ExoPlayer
     */
    fun releasePlayer() {
        // Saves the resume point the same way pausePlayer does before releasing, so a later
        // initializePlayer resumes where this left off.
        if (this::player.isInitialized) {
            playWhenReady = player.playWhenReady
            playBackPosition = player.currentPosition
            currentWindow = player.currentMediaItemIndex
            player.release()
        }
    }

    /**
     * Every HTTP request made by the returned source carries the token as the Authorization
     * header, plus a fixed user agent.
     */
    private fun buildMediaSource(uri: Uri): MediaSource {
        val tokenMap: Map<String, String> = mapOf(
            "Authorization" to token
        )
        val factory = DefaultHttpDataSource.Factory()
        factory.setUserAgent("exoplayer-codelab")
        factory.setDefaultRequestProperties(tokenMap)
        // Failed loads are retried at least three times with one second between attempts;
        // onLoadTaskConcluded is overridden to do nothing.
        val loadErrorHandlingPolicy: LoadErrorHandlingPolicy = object : DefaultLoadErrorHandlingPolicy() {
            override fun getMinimumLoadableRetryCount(dataType: Int): Int {
                return 3
            }

            override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                return 1000
            }

            override fun onLoadTaskConcluded(loadTaskId: Long) {}
        }

        // A URL containing ".m3u8" anywhere is treated as an HLS playlist; any other URL is loaded
        // as a single progressive file whose container is detected by the default extractors.
        if (uri.toString().contains(".m3u8")) {
            val hlsMediaSource = HlsMediaSource.Factory(factory)
            hlsMediaSource.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
            return hlsMediaSource.createMediaSource(MediaItem.fromUri(uri))
        } else {
            return ProgressiveMediaSource.Factory(factory, DefaultExtractorsFactory())
                .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                .createMediaSource(MediaItem.fromUri(uri))
        }
    }

    /**
     * Loads the url into the player and starts at the given item and position; the arguments are
     * values taken at call time, so a later pausePlayer does not change a load already launched.
     */
    fun playMediaWithCheck(
        player: ExoPlayer,
        url: String,
        playWhenReady: Boolean,
        currentWindow: Int,
        playBackPosition: Long
    ) {

        // The coroutine switches straight to the main thread, so the redirect lookup, source build
        // and player calls all run there; the scope is not tied to the fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            var finalUrl = url

            withContext(Dispatchers.Main) {
                // The player receives the string returned by ApiService.redirect, not the argument
                // URL, so the HLS choice in buildMediaSource depends on that returned string.
                val uri = ApiService.redirect(finalUrl).toUri()
                val mediaSource = buildMediaSource(uri)
                player.setMediaSource(mediaSource)
                player.playWhenReady = playWhenReady
                // Seeking before prepare makes loading start at the saved position instead of at
                // zero.
                player.seekTo(currentWindow, playBackPosition)
                player.prepare()
            }
        }

    }

    /**
     * The binding must already be inflated, since the controller, frame and surface views are
     * looked up inside it, and the player is attached to PlayerView before media is loaded.
     */
    private fun initializePlayer() {

        // ExoPlayer implementation; the player of an earlier start is released first.
        if (this::player.isInitialized) player.release()
        player = ExoPlayer.Builder(activity as Context).build()
        customControllerView = fragBinding.playerView.findViewById(R.id.exo_brightness);
        fullscreenIcon = customControllerView?.findViewById(R.id.fullscreen_icon);
        exoProgress = customControllerView?.findViewById(R.id.exo_progress);
        fragBinding.playerView.player = player
        player.addListener(playerEventListener)
        fragBinding.playerView.setOnTouchListener(touchListener)
        zoomLayout = fragBinding.playerView.findViewById<ViewGroup>(R.id.content_frame)
        // This cast throws if the player view's surface is not a TextureView.
        textureView = fragBinding.playerView.videoSurfaceView as TextureView

        // Switches between portrait with the fullscreen icon and landscape with the exit icon; the
        // flag flips after the orientation is requested.
        fullscreenIcon?.setOnClickListener {
            if (fullscreen) {
                fullscreenIcon?.setImageDrawable(
                    activity?.let { ContextCompat.getDrawable(it, R.drawable.ic_fullscreen) })
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                fullscreen = false
            } else {
                fullscreenIcon?.setImageDrawable(
                    activity?.let { ContextCompat.getDrawable(it, R.drawable.ic_fullscreen_exit) })
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                fullscreen = true
            }
        }

        // Scrub checks apply only to videos with forward seeking disabled; otherwise the time bar
        // seeks without this fragment intervening.
        if (isForwardSeekDisabled) {
            exoProgress?.addListener(this)
            fragBinding.playerView.setUseController(true)
        }

        playMediaWithCheck(player, url, playWhenReady, currentWindow, playBackPosition)
    }


    /**
     * With false, removes "_output.m3u8" from the URL, so "lesson_output.m3u8" becomes "lesson"
     * and the load is retried without the playlist suffix; true reloads the same URL. Both reuse
     * the current player and resume point.
     */
    fun restartPlayer(isHlsEnabled: Boolean) {
        if (isHlsEnabled) {
            playMediaWithCheck(player, url, playWhenReady, currentWindow, playBackPosition)
        } else {
            playMediaWithCheck(
                player, url.replace("_output.m3u8", ""), playWhenReady, currentWindow, playBackPosition
            )
        }
    }


    /**
     * A drag that starts ahead of playback disables the bar and puts it back at the current
     * position: at 20000 ms, touching 30000 ms seeks to 20000. A drag that starts behind playback
     * keeps the bar enabled and seeks there. Every scrub start is logged as video_seek.
     */
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        if (player.currentPosition < position) {
            seekController(timeBar, false, player.currentPosition)
        } else {
            seekController(timeBar, true, position)
        }

        val event = "video_seek"
        AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 0))
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {}

    /**
     * Accepts the release point only if it is not ahead of playback: at 20000 ms, releasing at
     * 15000 ms seeks to 15000, while releasing at 25000 ms seeks back to 20000. Cancelled scrubs
     * take the same path.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        val currentPosition = player.currentPosition
        if (position <= currentPosition) {
            player.seekTo(position)
        } else {
            player.seekTo(currentPosition)
        }
    }

    /**
     * Moves the bar and the player together so the bar never shows a position the player was not
     * sent to.
     */
    private fun seekController(timeBar: TimeBar, isEnabled: Boolean, currentPosition: Long) {
        timeBar.setEnabled(isEnabled)
        timeBar.setPosition(currentPosition)
        player.seekTo(currentPosition)
    }

    /**
     * Both orientations make the player view fill its parent; the cast needs the player view to
     * carry FrameLayout layout params.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val param = fragBinding.playerView.layoutParams as FrameLayout.LayoutParams
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
            fragBinding.playerView.layoutParams = param
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val param = fragBinding.playerView.layoutParams as FrameLayout.LayoutParams
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
            fragBinding.playerView.layoutParams = param
        }
    }

    /**
     * Turns player callbacks into analytics events and host bundles; it is registered in
     * initializePlayer.
     */
    private val playerEventListener = object : Player.Listener {
        // Fires on every transition into playing, including the first start after loading, so
        // video_resume is logged each time.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying == true) {
                val event = "video_resume"
                AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 5))
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

        // The branches are tested in order, so at STATE_READY with playWhenReady true exactly one
        // of MEDIA_LOADED (forward seek allowed) or video_play (forward seek disabled) happens.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                val event = "video_complete"
                AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 1))

                //success
                val bundle = Bundle()
                bundle.putString("action", "media_completed")
                playerInterface.onPlayerActionPerformed(bundle)
            } else if (playbackState == Player.STATE_READY && player.playWhenReady && !isForwardSeekDisabled) {
                val bundle = Bundle()
                bundle.putString("action", "MEDIA_LOADED")
                playerInterface.onPlayerActionPerformed(bundle)
            } else if (playbackState == Player.STATE_READY && player.playWhenReady) {

                val event = "video_play"
                AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 2))
                //video played
            } else if (playbackState == Player.STATE_READY && !player.playWhenReady) {
                val event = "video_pause"
                AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 3))
                //video paused
            } else if (playbackState == Player.STATE_BUFFERING) {
                //buffering
                val event = "video_buffering"
                AnalyticsTracker.logEvent(event, PlayerFragmentCallback(this@PlayerFragment, 4))
            }
        }

        // Each retry path calls pausePlayer first, so restartPlayer resumes from the position
        // where the error happened.
        override fun onPlayerError(error: PlaybackException) {
            val cause = error.cause
            if (cause is HttpDataSource.InvalidResponseCodeException) {
                // An HTTP error occurred.
                val httpError: HttpDataSource.InvalidResponseCodeException = cause
                // A 204 response and a parser failure retry with the URL stripped of "_output.m3u8".
                // Other HTTP codes get no retry here.
                if (httpError.responseCode == 204) {
                    pausePlayer();
                    restartPlayer(false);
                }
            } else if (cause is ParserException) {
                pausePlayer();
                restartPlayer(false);
            } else {
                // Any error other than an HTTP response error or a parser failure reloads the same
                // URL.
                pausePlayer();
                restartPlayer(true);
            }
        }
    }

    /**
     * The host context must implement PlayerInterface; a failed cast is rethrown as
     * IllegalArgumentException whose message names the activity class, so attaching to any other
     * host fails at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            playerInterface = context as PlayerInterface
        } catch (e: Exception) {
            val thisActivity = activity
            throw IllegalArgumentException("${thisActivity?.localClassName} must implement onSomeEventListener")
        }
    }

    /**
     * Missing arguments fall back to empty strings, 0 or false, so the lateinit string fields are
     * set before onStart reads them. It also asks the host to show its toolbar with the given
     * screen title.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // getting data from activity
        _fragBinding = PlayerBinding.inflate(inflater, container, false)
        url = arguments?.getString("url", "") ?: ""
        token = arguments?.getString("Authorization", "") ?: ""
        playBackPosition = arguments?.getLong("seek", 0L) ?: 0L
        isForwardSeekDisabled =
            arguments?.getBoolean("is_forward_seek_disabled", false) ?: false
        moduleId = arguments?.getString("MODULE_ID", "") ?: ""
        moduleName = arguments?.getString("MODULE_NAME", "") ?: ""
        activityId = arguments?.getString("ACTIVITY_ID", "") ?: ""
        activityName = arguments?.getString("ACTIVITY_NAME", "") ?: ""

        activityProgressStatus = arguments?.getString("ACTIVITY_PROGRESS_STATUS", "") ?: ""

        val bundle = Bundle()
        bundle.putString("action", "show_toolbar")
        bundle.putString("ARG_SCREEN_TITLE", arguments?.getString("ARG_SCREEN_TITLE", ""))
        playerInterface.onPlayerActionPerformed(bundle)
        return fragBinding.root
    }

    /**
     * Fills the map supplied by AnalyticsTracker.logEvent. All the log helpers add the same
     * module and activity keys.
     */
    fun logSeekEvent(map: HashMap<String, Any?>) {
        // The seek event is reported under the Seek Bar subsection with the status "drag".
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        map["subSection"] = "Seek Bar"
        map["status"] = "drag"
        map["customLabel"] = "Seek Bar"
        map["value"] = "Video Skipping"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    fun logVideoCompletedEvent(map: HashMap<String, Any?>) {
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        // subSection is set to an empty string rather than left out, so every map filled by these
        // helpers carries the same ten keys.
        map["subSection"] = ""
        map["status"] = "complete"
        map["customLabel"] = "Video Completed"
        map["value"] = "Video Completion"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    /**
     * The resume, play and pause helpers differ only in customLabel.
     */
    fun logResumeClickEvent(map: HashMap<String, Any?>) {
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        map["subSection"] = "Controls"
        map["status"] = "click"
        map["customLabel"] = "Resume Button"
        map["value"] = "Video Engagement"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    fun logPlayClickEvent(map: HashMap<String, Any?>) {
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        map["subSection"] = "Controls"
        map["status"] = "click"
        map["customLabel"] = "Play Button"
        map["value"] = "Video Engagement"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    fun logPauseClickEvent(map: HashMap<String, Any?>) {
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        map["subSection"] = "Controls"
        map["status"] = "click"
        map["customLabel"] = "Pause Button"
        map["value"] = "Video Engagement"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    fun logBufferingEvent(map: HashMap<String, Any?>) {
        map["eventCategory"] = "Video Player"
        map["section"] = "Playback"
        // Buffering is reported under the value "Network Quality" with an empty subSection.
        map["subSection"] = ""
        map["status"] = "buffering"
        map["customLabel"] = "Buffering"
        map["value"] = "Network Quality"
        map["Module ID"] = moduleId
        map["Module Name"] = moduleName
        map["Activity ID"] = activityId
        map["Activity Name"] = activityName
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment
         * using the provided arguments.

         * @return A new instance of fragment PlayerFragment.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): PlayerFragment {
            // The bundle becomes the arguments read in onCreateView, so its keys, such as url,
            // Authorization and seek, must match those names.
            val fragment = PlayerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
