/*
 * Drives the smart remote connection screen through a SmartRemoteView. start sets step 1, shows a
 * title naming the last saved device, plays the animation and makes ripple completion call
 * finishConnection. Found devices are shown only when they match the saved id. finishConnection
 * cancels any pending timeout, switches the view to its intro and loading state, clears
 * KeyTextValidator and then reports completion.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote

import android.os.Handler
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.config.AppPreferences

class SmartRemoteController(private val callback: SmartRemoteView) {
    private val handler = Handler()
    private var timeoutRunnable: Runnable? = null

    fun start() {
        callback.setStep(1)
        showConnectingTitle()
        callback.getAnimationView().playAnimation()
        callback.getRippleView().setOnRippleCompleteListener { finishConnection() }
    }

    // The stored id has the form "<device>_<remoteId>"; the title shows the device part.
    private fun showConnectingTitle() {
        val prefs = AppPreferences.getInstance()
        // Only the text before the first underscore is kept, so a saved "Living_Room_7" shows
        // "Living".
        val deviceName = prefs.lastConnectedSmartDevice.split("_")[0]
        val actual = callback.getContext().getString(R.string.loading_smart_device_title, deviceName)
        callback.getTitleView().text = actual
    }

    fun onDeviceFound(smartRemoteItem: SmartRemoteItem, remoteId: String) {
        val manufacturer = smartRemoteItem.contactableDevice.friendlyName
        val actual = manufacturer + "_" + remoteId
        val expected = AppPreferences.getInstance().lastConnectedSmartDevice
        // The comparison is exact and case-sensitive, so any other device is silently ignored.
        if (actual == expected) {
            callback.showDevice(smartRemoteItem)
        }
    }

    fun finishConnection() {
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        callback.showIntro()
        callback.showSpinner()
        callback.hideSpinner()
        callback.setLoading(true)
        KeyTextValidator.clear()
        callback.onFinished()
    }
}
