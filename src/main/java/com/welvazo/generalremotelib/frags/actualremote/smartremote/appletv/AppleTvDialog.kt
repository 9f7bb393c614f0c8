/*
 * Supplies the content of the Apple TV pairing dialog, which shows instruction text and a video.
 * attach stores the dialog weakly and must run first, because setUp and dismissDialog read the
 * lateinit dialog. setUp then fills the text and builds a player sized to the screen. onShow
 * starts the video, and onDismiss releases the player.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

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

internal class AppleTvDialog(private val context: Context?) : DialogActions, VideoPlayerCallback {
  override fun getLayoutId(): Int =
    R.layout.dialog_apple_tv_pairing

  /** dialog instructions reference */
  private lateinit var dialog: WeakReference<PairingDialog>
  /** player for displaying instruction videos */
  private var player: VideoPlayer? = null

  override fun attach(dialog: WeakReference<PairingDialog>) {
    this.dialog = dialog
    this.dialog.get()!!.setCanceledOnTouchOutside(true)
    this.dialog.get()!!.setCancelable(true)
  }

  override fun setUp() {
    super.setUp()
    // If the dialog was collected or there is no context, nothing is built, and player stays null,
    // so onShow and onDismiss skip it.
    if (this.dialog.get() != null && context != null) {
      val field = this.dialog.get()!!.findViewById<TextView>(R.id.explain_tv)!!
      field.text = context.getString(R.string.apple_tv_instructions_1, deviceName)
      player = VideoPlayer(context, this)
      val playerView = dialog.get()!!.findViewById<PlayerView>(R.id.player_view)!!
      player!!.attachPlayer(playerView)
      // This has to follow the player's creation, because layoutPlayer dereferences player with
      // !!.
      layoutPlayer(playerView)
      player!!.addOverlays(R.drawable.instructions_apple_tv)
    }
  }

  override fun onDismiss() {
    if (player != null) {
      player!!.release()
    }
    super.onDismiss()
  }

  override fun onReady() {}

  private fun layoutPlayer(playerView: PlayerView) {
    ScreenMetrics.loadScreenSize()
    val margin = UiUtils.dpToPx(70f, context)
    val width = (ScreenMetrics.getScreenWidth() - margin).toInt()
    // For example, a 1080 px screen with a 210 px margin (70dp at density 3) gives a width of 870
    // and a height of 870 / 1.77 = 491.
    val height = (width / 1.77f).toInt()
    // 16x9 video
    player!!.setDimensions(width, height, width, height)
  }

  override fun onShow() {
    super.onShow()
    player?.play("https://media.example/smart_remotes_instructions_srcs/apple_instr.webm", null, true)
  }

  fun dismissDialog() {
    if (dialog.get() != null) {
      dialog.get()!!.dismiss()
    }
  }

}
