/*
 * Runs a two-page dialog that asks for a TV's IP address while an instruction video loops.
 * PairingDialog calls attach, setUp and onCreate in that order from its init block, so the weak
 * dialog reference is set before any view lookup. The first page (index 0) can be cancelled. A
 * valid submission reports the IP to the listener, stops the video and flips to page 1, which
 * cannot be cancelled. onShow starts playback and onDismiss releases the player, and a dismissal
 * is reported only when the user leaves from page 0.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.ScreenMetrics
import com.welvazo.generalremotelib.tools.UiUtils
import com.welvazo.generalremotelib.tools.video.VideoPlayer
import com.welvazo.generalremotelib.tools.video.VideoPlayerCallback
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference
import java.util.regex.Matcher
import java.util.regex.Pattern

class InstructionsDialog(
    private val context: Context?,
    private val listener: InstructionsDialogListener,
    private val overlayId: Int,
    private val instructionsVideoUrl: String,
    private val explainTextResId: Int?
) : DialogActions, VideoPlayerCallback {

    private var videoPlayer: VideoPlayer? = null
    /**
     * This is lateinit and set only by attach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        setDismissable(page = 0)
        showPage(page = 0)
    }

    override fun onCreate() {
        // The click handler reads the field's text when the button is clicked, so the most
        // recently typed value is the one submitted.
        dialog.get()!!.findViewById<View>(R.id.ok_tv)!!.setOnClickListener {
            val ip = dialog.get()!!.findViewById<EditText>(R.id.ip_et)!!.text.toString()
            if (ip.isNotEmpty() && isValidIp(ip)) {
                listener.onIpSubmitted(ip)
                videoPlayer?.stopPlayback()
                // The cancel flags change before the page flips, so page 1 cannot be backed out
                // of, and dismissing from it skips onDismissed.
                setDismissable(page = 1)
                showPage(page = 1)
                dialog.get()!!.findViewById<TextView>(R.id.ip_tv)!!.text = ip

            } else {
                UiUtils.showToast(context!!, context.getString(R.string.error_illegal_ip))
            }
        }
        super.onCreate()
    }

    private fun isValidIp(ip: String): Boolean {
        // Requires four dot-separated octets, each from 0 to 255 with at most three digits.
        // Leading zeros such as 01 or 001 are accepted; 256 or surrounding spaces fail.
        val pattern = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$")
        val matcher: Matcher = pattern.matcher(ip)
        return matcher.matches()
    }

    private fun showPage(page: Int) {
        getFlipper().displayedChild = page
    }

    private fun getFlipper(): ViewFlipper {
        return dialog.get()!!.findViewById(R.id.request_ip_dialog_flipper)!!
    }

    /**
     * Page 0 allows cancelling by touching outside or pressing back; any other page blocks both.
     */
    private fun setDismissable(page: Int) {
        if (page == 0) {
            dialog.get()!!.setCanceledOnTouchOutside(true)
            dialog.get()!!.setCancelable(true)
        } else {
            dialog.get()!!.setCanceledOnTouchOutside(false)
            dialog.get()!!.setCancelable(false)
        }
    }

    override fun setUp() {
        super.setUp()
        // If the dialog or context is missing, setup is skipped and videoPlayer stays null, so the
        // ?. calls in onShow and onDismiss do nothing.
        if (dialog.get() != null && context != null) {
            videoPlayer = VideoPlayer(context, this)
            val playerView = dialog.get()!!.findViewById<PlayerView>(R.id.player_view)!!
            videoPlayer!!.attachPlayer(playerView)
            setPlayerDimensions(playerView)

            videoPlayer!!.addOverlays(overlayId)

            // The explanation view is made visible only when a resource id is given; otherwise its
            // visibility comes from the layout.
            if (explainTextResId != null) {
                val explain2tv = dialog.get()!!.findViewById<TextView>(R.id.explain_2_tv)!!
                explain2tv.visibility = View.VISIBLE
                explain2tv.text = context.getText(explainTextResId)
            }
        }
    }

    private fun setPlayerDimensions(playerView: PlayerView) {
        ScreenMetrics.loadScreenSize()
        val padding = UiUtils.dpToPx(70f, context)
        val playerWidth = (ScreenMetrics.getScreenWidth() - padding).toInt()
        // Height uses a 1.77 width-to-height ratio, which is about 16:9. For example, a 1080 px
        // screen minus 70 dp at 3x density (210 px) gives 870 x 491.
        val playerHeight = (playerWidth / 1.77f).toInt()
        videoPlayer!!.setDimensions(playerWidth, playerHeight, playerWidth, playerHeight)
    }

    override fun onShow() {
        super.onShow()
        // Playback starts on every show and loops until stopPlayback runs on submit or release
        // runs on dismiss.
        videoPlayer?.play(instructionsVideoUrl, loop = true)
    }

    override fun onDismiss() {
        videoPlayer?.release()
        // If the flipper is still on page 0, no IP was submitted, so only in that case is the
        // listener told the user left.
        if (getFlipper().displayedChild == 0) {
            listener.onDismissed()
        }
        super.onDismiss()
    }

    override fun getLayoutId() = R.layout.dialog_request_ip

    override fun onReady() {

    }

    /**
     * Dismisses through PairingDialog.dismiss, which also runs onDismiss here and the outer
     * callback. Nothing happens if the dialog has already been collected.
     */
    fun close() {
        if (dialog.get() != null) {
            dialog.get()!!.dismiss()
        }
    }

    interface InstructionsDialogListener {
        fun onIpSubmitted(ip: String)
        fun onDismissed()
    }
}
