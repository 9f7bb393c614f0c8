/*
 * Screen contract that SmartRemoteController calls to move between steps, toggle the spinner and
 * loading state, show a found device, and reach the title, Lottie animation, ripple view and
 * Context.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.content.Context
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.views.RippleView

interface SmartRemoteView {
    fun showSpinner()
    fun hideSpinner()
    fun setStep(step: Int)
    fun onFinished()
    fun showDevice(smartRemoteItem: SmartRemoteItem)
    fun showIntro()

    fun getTitleView(): TextView
    fun setLoading(loading: Boolean)

    fun getAnimationView(): LottieAnimationView

    fun getRippleView(): RippleView

    fun getContext(): Context
}
