/*
 * Drives the dialog shown when keyboard permission is refused: it plays a looping instruction
 * video sized to the screen and tells its KeyboardPermissionListener when the dialog closes. The
 * dialog is held only weakly and must be supplied by attach before setUp or onCreate, since both
 * read the lateinit field. setUp builds the player, onShow starts it, and onDismiss releases it
 * and then notifies the listener.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs

import android.content.Context
import android.widget.TextView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import com.welvazo.generalremotelib.tools.ScreenMetrics
import com.welvazo.generalremotelib.tools.UiUtils
import com.welvazo.generalremotelib.tools.video.VideoPlayer
import com.welvazo.generalremotelib.tools.video.VideoPlayerCallback
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference

class AllowKeyboardDialogPresenter(
    private val context: Context?,
    private val callback: KeyboardPermissionListener
) : DialogActions, VideoPlayerCallback {


    override fun onReady() {

    }

    private lateinit var dialog: WeakReference<PairingDialog>
    private var videoPlayer: VideoPlayer? = null
    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // The dialog must still exist here, because a cleared reference makes !! throw.
        this.dialog.get()!!.setCanceledOnTouchOutside(true)
        this.dialog.get()!!.setCancelable(true)
    }

    override fun setUp() {
        super.setUp()
        // Without a dialog or context no player is created. onShow and onDismiss then skip it
        // through ?.
        if (dialog.get() != null && context != null) {
            videoPlayer = VideoPlayer(context, this)
            val videoView = dialog.get()!!.findViewById<PlayerView>(R.id.player_view)!!
            videoPlayer!!.attachPlayer(videoView)
            sizePlayer(videoView)
            videoPlayer!!.addOverlays(R.drawable.instructions_tv_box)
        }
    }

    override fun onCreate() {
        super.onCreate()
        dialog.get()?.findViewById<TextView>(R.id.ok_tv)?.setOnClickListener {
            dismissDialog()
        }
    }

    private fun sizePlayer(videoView: PlayerView) {
        ScreenMetrics.loadScreenSize()
        // Width is the screen width less 70dp in pixels, and height is width / 1.77 truncated. On
        // a 1080 px screen where 70dp comes to 210 px, the width is 870, and 870 / 1.77 gives a
        // height of 491.
        val width = (ScreenMetrics.getScreenWidth() - UiUtils.dpToPx(70f, context)).toInt()
        val videoHeight = (width / 1.77f).toInt()
        videoPlayer!!.setDimensions(
            width,
            videoHeight,
            width,
            videoHeight
        )
    }

    override fun onShow() {
        super.onShow()
        videoPlayer?.play(
            "https://media.example/smart_remotes_instructions_srcs/android_tv_box_keyboard_video.webm",
            loop = true
        )
    }

    override fun onDismiss() {
        // The player is released before the listener runs, and that listener call lets
        // RemoteConnection show the dialog again later.
        videoPlayer?.release()
        super.onDismiss()
        callback.onKeyboardDialogDismissed()
    }

    override fun getLayoutId(): Int = R.layout.dialog_android_tv_box_allow_keyboard

    fun dismissDialog() {
        dialog.get()?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
