/*
 * Runs a cancelable pairing dialog that loops a video with an overlay and hides its OK label until
 * the player signals it is ready. attach must come first, because it fills the lateinit dialog
 * reference that every other method reads. setUp then builds and sizes the player, onShow starts
 * looping playback, and onReady reveals OK. Tapping OK dismisses the dialog, and onDismiss
 * releases the player and reports onCancel to the callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb

import android.content.Context
import android.view.View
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

class FireStickAdbPermissionPresenter(private val context: Context?, private val callback: FireStickCallback) : DialogActions,
    VideoPlayerCallback {
    //region Declarations
    private var player: VideoPlayer? = null
    /**
     * The dialog is held weakly so this presenter does not keep a closed dialog alive, and every
     * use calls get() again because the reference may have turned null.
     */
    private lateinit var dialogRef: WeakReference<PairingDialog>
    //endregion

    //region DialogActions Implementation
    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialogRef = dialog
        // Unlike the approve dialog, the user may close this one by tapping outside it or pressing
        // back.
        dialogRef.get()!!.setCanceledOnTouchOutside(true)
        dialogRef.get()!!.setCancelable(true)
    }


    override fun onShow() {
        super.onShow()
        player?.play(
            "https://videos.example/remotes/" +
                "firestick-instructions_2.webm", loop = true
        )
    }

    override fun onCreate() {
        super.onCreate()
        if (dialogRef.get() == null) return
        dialogRef.get()!!.findViewById<TextView>(R.id.ok_tv)!!.setOnClickListener {
            dismissDialog()
        }
    }

    override fun setUp() {
        super.setUp()
        // Without a context no player is made, so the later player?. calls in onShow and onDismiss
        // do nothing.
        if (dialogRef.get() == null || context == null) return
        player = VideoPlayer(context, this)
        val playerView = dialogRef.get()!!.findViewById<PlayerView>(R.id.player_view)!!
        player!!.attachPlayer(playerView)
        layoutPlayer(playerView)
        player!!.addOverlays(R.drawable.fire_stick_instructions_1)
        setOkVisibility(View.INVISIBLE)
    }

    override fun onDismiss() {
        player?.release()
        callback.onCancel()
        super.onDismiss()
    }

    override fun onReady() {
        if (dialogRef.get() == null) return
        setOkVisibility(View.VISIBLE)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fire_stick_adb_permission
    }
    //endregion

    //region Helpers

    private fun layoutPlayer(playerView: PlayerView) {
        ScreenMetrics.loadScreenSize()
        val margin: Float = UiUtils.dpToPx(70F, context).toFloat()
        val playerWidth: Int = (ScreenMetrics.getScreenWidth() - margin).toInt()
        // The height is the width divided by 1.77: with a screen width of 1080 and a margin of
        // 210, the player is 870 wide by 491 high.
        val playerHeight: Int = (playerWidth / 1.77f).toInt()
        player!!.setDimensions(playerWidth, playerHeight, playerWidth, playerHeight)
    }

    //endregion

    //region UI
    private fun setOkVisibility(visibility: Int) {
        // The !! here throws if the dialog is gone, so setUp and onReady check dialogRef before
        // calling this.
        val okTv = dialogRef.get()!!.findViewById<TextView>(R.id.ok_tv)!!
        okTv.visibility = visibility
    }

    //endregion
    fun dismissDialog() {
        if (dialogRef.get() == null) return
        dialogRef.get()!!.dismiss()
    }
}
