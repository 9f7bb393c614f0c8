/*
 * Plays video through an ExoPlayer instance and shows it in a PlayerView that is held weakly, with
 * an optional thumbnail and progress bar added beside that view in its parent. attachPlayer must
 * run first, because it builds the player, registers the state listener and creates both
 * data-source factories. setDimensions and addOverlays then size the view and center the overlays
 * in it. play shows the overlays and prepares a cached media source, merged with a subtitle source
 * when one is given. On each STATE_READY, a block runs on the main thread after readyDelayMs: it
 * binds the player to the view, removes the overlays and calls callback.onReady.
 */
package com.welvazo.generalremotelib.tools.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.welvazo.generalremotelib.tools.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class VideoPlayer(private val context: Context, private val callback: VideoPlayerCallback) {

    /**
     * Created in attachPlayer; any earlier use throws UninitializedPropertyAccessException.
     */
    lateinit var player: SimpleExoPlayer
    /**
     * Weak, so this object does not keep the view alive; setViewVisibility and removeViewById do
     * nothing once it has been cleared.
     */
    lateinit var playerViewWR: WeakReference<PlayerView>
    private lateinit var dataSourceFactory: DefaultDataSourceFactory
    /**
     * Assigned by initCache, which attachPlayer calls; play reads both video and subtitles through
     * it, so play must come after attachPlayer.
     */
    private lateinit var cacheDataSourceFactory: CacheDataSourceFactory


    /**
     * The overlay flags and ids are read only in the ready block, and an id is dereferenced only
     * when its flag is true.
     */
    private var showFirstOverlay = false
    private var firstOverlayId: Int? = null
    private var showSecondOverlay = false
    private var secondOverlayId: Int? = null
    /**
     * True from addOverlays until the first ready block; it decides whether play shows the
     * overlays and whether the ready block removes them.
     */
    private var overlaysAdded = false
    private var progressBarId: Int? = null
    private var thumbnailId: Int? = null
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var thumbnailWidth: Int = 0
    private var thumbnailHeight: Int = 0
    private var readyDelayMs: Long = 300
    /**
     * Bound to the main looper so the delayed ready block changes views on the UI thread.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    fun attachPlayer(videoView: PlayerView, debugLevel: Int = 2) {
        playerViewWR = WeakReference(videoView)

        //BandwidthMeter
        val bandwidthMeter = DefaultBandwidthMeter()

        //TrackSelector
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        //Player
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        // The value goes straight to setRepeatMode, so the default 2 matches
        // Player.REPEAT_MODE_ALL.
        player.setRepeatMode(debugLevel)

        //Listener
        player.addListener(object : Player.DefaultEventListener() {
            // STATE_READY can be reported more than once, for example after buffering, so this
            // block can run repeatedly; clearing overlaysAdded makes the removal happen only once.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    mainHandler.postDelayed({
                        playerViewWR.get()!!.player = player

                        // The overlays are made visible only when playWhenReady is false, and
                        // only if their flags are set.
                        if (!player.playWhenReady) {
                            if (showFirstOverlay) {
                                setViewVisibility(firstOverlayId!!, View.VISIBLE)
                            }
                            if (showSecondOverlay) {
                                setViewVisibility(secondOverlayId!!, View.VISIBLE)
                            }
                        }
                        // Both overlays are removed from the parent rather than hidden, so a later
                        // play shows nothing until addOverlays runs again.
                        if (overlaysAdded) {
                            removeViewById(progressBarId!!)
                            if (thumbnailId != null) {
                                removeViewById(thumbnailId!!)
                            }
                            playerViewWR.get()!!.visibility = View.VISIBLE
                            overlaysAdded = false
                        }

                        playerViewWR.get()!!.visibility = View.VISIBLE

                        callback.onReady()
                    }, readyDelayMs)
                }
            }
        })

        //Media source factory
        dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.packageName),
            bandwidthMeter
        )

        initCache()
    }

    /**
     * Stores the sizes that createThumbnail and createProgressBar use to center the overlays, so
     * call it before addOverlays.
     */
    fun setDimensions(
        screenWidth: Int,
        screenHeight: Int,
        thumbnailWidth: Int,
        thumbnailHeight: Int
    ) {
        // Turns access to an uninitialized lateinit property into a RuntimeException that carries
        // the original message.
        try {
            viewWidth = screenWidth
            viewHeight = screenHeight

            this.thumbnailWidth = thumbnailWidth
            this.thumbnailHeight = thumbnailHeight

            playerViewWR.get()!!.layoutParams.width = screenWidth
            playerViewWR.get()!!.layoutParams.height = screenHeight
        } catch (e: UninitializedPropertyAccessException) {
            throw RuntimeException("Call setPlayer() first!: ${e.message}")
        }
    }

    /**
     * The thumbnail is added only if a resource id or a URL is given. Each overlay starts GONE and
     * is shown by play.
     */
    fun addOverlays(thumbnailResId: Int? = null, thumbnailUrl: String? = null) {
        val parent = playerViewWR.get()!!.parent as ViewGroup
        if (thumbnailResId != null || thumbnailUrl != null) {
            parent.addView(createThumbnail(thumbnailResId, thumbnailUrl))
            setViewVisibility(thumbnailId!!, View.GONE)
        }
        parent.addView(createProgressBar())
        setViewVisibility(progressBarId!!, View.GONE)
        overlaysAdded = true
    }

    private fun createThumbnail(resId: Int?, url: String?): View {
        val thumbnail = ImageView(context)
        // Partly transparent, so the video can be seen behind it.
        thumbnail.alpha = .75f

        if (resId != null) {
            Picasso.with(context).load(resId).into(thumbnail)
        } else if (url != null) {
            Picasso.with(context).load(url).into(thumbnail)
        }

        thumbnail.layoutParams = ViewGroup.LayoutParams(thumbnailWidth, thumbnailHeight)
        // Centering example: with a 1080x1920 view and a 200x100 thumbnail, x = 540 - 100 = 440
        // and y = 960 - 50 = 910.
        val x = viewWidth / 2
        val y = viewHeight / 2
        thumbnail.x = x.toFloat() - thumbnailWidth / 2
        thumbnail.y = y.toFloat() - thumbnailHeight / 2

        // A generated id lets setViewVisibility and removeViewById find the view in the parent
        // later.
        thumbnailId = ViewCompat.generateViewId()
        thumbnail.id = thumbnailId!!
        return thumbnail
    }

    private fun createProgressBar(): View {
        val progressBar = ProgressBar(context)

        // Example: a view 1080 wide gives a 180-pixel square at x = 540 - 90 = 450.
        val progressBarSize = (viewWidth / 6)
        progressBar.layoutParams = ViewGroup.LayoutParams(progressBarSize, progressBarSize)
        val x = viewWidth / 2
        val y = viewHeight / 2
        progressBar.x = (x.toFloat() - (progressBarSize / 2).toFloat())
        progressBar.y = (y.toFloat() - (progressBarSize / 2).toFloat())

        progressBarId = ViewCompat.generateViewId()
        progressBar.id = progressBarId!!

        return progressBar
    }

    fun play(videoSrc: String, videoSubtitlesSrc: String? = null, loop: Boolean = true) {
        if (overlaysAdded) {
            setViewVisibility(progressBarId!!, View.VISIBLE)
            if (thumbnailId != null) {
                setViewVisibility(thumbnailId!!, View.VISIBLE)
            }
        }
        // When loop is false, the player prepares but waits, and the ready block then shows any
        // flagged overlays.
        player.playWhenReady = loop

        val videoUri = Uri.parse(videoSrc)
        val videoSource =
            ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(videoUri)

        if (videoSubtitlesSrc != null) {
            val subtitlesUri = Uri.parse(videoSubtitlesSrc)
            val subtitleMimeType =
                if (subtitlesUri.lastPathSegment?.endsWith(".vtt", true) == true) MimeTypes.TEXT_VTT
                else MimeTypes.APPLICATION_SUBRIP
            val subtitleFormat =
                Format.createTextSampleFormat(null, subtitleMimeType, C.SELECTION_FLAG_DEFAULT, null)
            val subtitleSource =
                SingleSampleMediaSource.Factory(cacheDataSourceFactory)
                    .createMediaSource(subtitlesUri, subtitleFormat, C.TIME_UNSET)
            // Merging plays the subtitle track alongside the video, so the player can render the
            // text with the picture.
            val mergedSource = MergingMediaSource(videoSource, subtitleSource)
            player.prepare(mergedSource)
        } else {
            player.prepare(videoSource)
        }
    }

    /**
     * Both default limits are 100 MiB, which is 104,857,600 bytes; the cache lives under the app's
     * cache directory in a subfolder named by cacheDirName.
     */
    fun initCache(
        maxFileSize: Long = 100L * 1024 * 1024, maxCacheSize: Long = 100L * 1024 * 1024,
        cacheDirName: String = "media"
    ) {
        val cacheDir = context.cacheDir.toString()
        cacheDataSourceFactory = CacheDataSourceFactory(
            context,
            maxFileSize,
            maxCacheSize,
            cacheDir,
            cacheDirName
        )
    }

    /**
     * Unbinds the view first so it stops drawing from the player, then stops and releases it. A
     * released ExoPlayer cannot be reused, so playing again needs a new attachPlayer.
     */
    fun release() {
        playerViewWR.get()?.player = null
        stopPlayback()
        releasePlayer()
    }

    fun stopPlayback() {
        player.stop()
    }

    fun releasePlayer() {
        player.release()
    }


    /**
     * Looks the id up among the player view's siblings; the !! throws if no view with that id is
     * there.
     */
    private fun setViewVisibility(viewId: Int, visibility: Int) {
        if (playerViewWR.get() != null) {
            val parent = playerViewWR.get()!!.parent as ViewGroup
            val firstOverlay = parent.findViewById<View>(viewId)
            firstOverlay!!.visibility = visibility
        }
    }

    private fun removeViewById(viewId: Int) {
        if (playerViewWR.get() != null) {
            val parent = playerViewWR.get()!!.parent as ViewGroup
            parent.removeView(parent.findViewById(viewId))
        }
    }
}
