/*
 * Full-height dialog offering to buy a remote or to watch a video instead. buildJob returns an
 * AsyncJobBuilder whose background action wires both buttons and fills in the price, and whose
 * finish action shows the dialog. The caller must run that job for the dialog to appear. Each
 * option logs, notifies the RewardCallback and then dismisses.
 */
package com.welvazo.generalremotelib.reward

import android.app.Activity
import com.arasthel.asyncjob.AsyncJob.AsyncAction
import com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder
import com.arasthel.asyncjob.AsyncJob.AsyncResultAction
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import com.welvazo.generalremotelib.tools.views.RippleView
import chat.rocket.android.util.views.VarelaTextView

/**
 * activity must be non-null; a null value throws at construction.
 */
class DownloadRewardDialog(activity: Activity?, private val downloadRewardCallback: RewardCallback) : TrackedDialog(activity!!, R.style.FullHeightDialog) {

    init {
        setContentView(R.layout.download_remote_reward_dialog)
        // Touching outside dismisses the dialog without calling either callback method.
        setCanceledOnTouchOutside(true)
    }

    fun buildJob(price: Double) = AsyncJobBuilder<Boolean>()
        .doInBackground(AsyncAction { bindButtons(); setPriceText(price); true })
        .doWhenFinished(AsyncResultAction<Boolean> { show() })

    private fun setPriceText(price: Double) {
        // The price is formatted with Double's toString, so 2.99 shows "2.99" and 3.0 shows "3.0".
        findViewById<VarelaTextView>(R.id.purchase_remote_vtv)!!.text =
            context.getString(R.string.purchase_remote, "$price")
    }

    private fun bindButtons() {
        findViewById<RippleView>(R.id.option_purchase_rv)!!.setOnRippleCompleteListener {
            CrashLogger.log("[Download Remote Dialog] asked to buy remote")
            downloadRewardCallback.onBuy()
            // Dismissal comes after the callback, so the callback runs while the dialog is still
            // showing.
            dismiss()
        }
        findViewById<RippleView>(R.id.option_watch_video_rv)!!.setOnRippleCompleteListener {
            CrashLogger.log("[Download Remote Dialog] asked to see video")
            downloadRewardCallback.onWatchVideo()
            dismiss()
        }
    }

    interface RewardCallback {
        fun onWatchVideo()
        fun onBuy()
    }
}
