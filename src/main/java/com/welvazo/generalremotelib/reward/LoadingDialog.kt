/*
 * Full-height loading dialog whose buildLoadJob sets the loading text in a background action and
 * then shows the dialog. Every show also starts the Lottie animation.
 */
package com.welvazo.generalremotelib.reward

import android.app.Activity
import android.widget.TextView
import com.arasthel.asyncjob.AsyncJob.AsyncAction
import com.arasthel.asyncjob.AsyncJob.AsyncJobBuilder
import com.arasthel.asyncjob.AsyncJob.AsyncResultAction
import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

class LoadingDialog(activity: Activity?) : TrackedDialog(activity!!, R.style.FullHeightDialog) {

    init {
        setContentView(R.layout.loading_dialog)
        // Outside touches never close this dialog, so whoever shows it must dismiss it.
        setCanceledOnTouchOutside(false)
    }

    fun buildLoadJob() = AsyncJobBuilder<Boolean>().doInBackground(AsyncAction { setLoadingText(); true }).doWhenFinished(AsyncResultAction<Boolean> { show() })

    private fun setLoadingText() {
        findViewById<TextView>(R.id.loading_dialog_text)!!.text = context.getString(R.string.loading)
    }

    override fun show() {
        super.show()
        // The animation is started after super.show, each time the dialog is displayed.
        findViewById<LottieAnimationView>(R.id.loading_lav)!!.playAnimation()
    }
}
