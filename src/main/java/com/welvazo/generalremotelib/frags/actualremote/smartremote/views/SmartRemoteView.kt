/*
 * showSpinner creates the ProgressBar lazily in the callback's touch-pad group and moves it when
 * that group changes. sendKey ignores the key name and fades the spinner from 0.3 to full alpha
 * over 300 ms; stopRipple cancels that fade.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.views

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

/**
 * The smart-remote indicator on the remote screen: a small spinner added to the remote's group,
 * which flashes (a ripple) on every key sent to the device.
 */
class SmartRemoteView(private val callback: SmartRemoteViewCallback) {
    private var spinner: ProgressBar? = null

    fun sendKey(keyPressed: String) {
        // There is no feedback until showSpinner has created the spinner.
        val view = spinner ?: return
        stopRipple()
        view.alpha = 0.3f
        view.animate().alpha(1f).setDuration(300).start()
    }

    fun showSpinner() {
        val group = callback.fetchTouchPadGroup() ?: return
        // A spinner held by another parent is removed first, so only one exists.
        if (spinner?.parent != group) {
            (spinner?.parent as? ViewGroup)?.removeView(spinner)
            spinner = ProgressBar(group.context).also {
                group.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        spinner!!.visibility = View.VISIBLE
    }

    fun hideSpinner() {
        spinner?.visibility = View.GONE
    }

    fun stopRipple() {
        spinner?.animate()?.cancel()
        spinner?.alpha = 1f
    }

    /**
     * Something else (an ad) is shown over the remote, so the indicator steps aside.
     */
    fun showIntro() {
        stopRipple()
        hideSpinner()
    }
}
