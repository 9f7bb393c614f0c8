/*
 * Wraps a DiscoveryClient for subclasses. startDiscovery builds a new client whose events come
 * through the main-looper Handler, and each found Device becomes an AndroidTvDevice passed to the
 * subclass's onDeviceFound overload. Discovery stops, and failures other than two listed codes,
 * call the subclass's startSearch, which decides what a restart means.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteBase
import com.google.android.a.b.a.discovery.Device
import com.google.android.a.b.a.discovery.DiscoveryClient

abstract class AndroidTvSearch : RemoteBase(), DiscoveryClient.Listener {
    private var discoveryClient: DiscoveryClient? = null
    /**
     * Passed to each client's start, tying listener delivery to the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    abstract fun startSearch()

    /**
     * Codes -1 and -2 end the search here; any other code calls startSearch.
     */
    override fun onDiscoveryFailed(error: Int) {
        if (error == -1 || error == -2) {
            // codes -1 and -2 are not retried
        } else {
            startSearch()
        }
    }

    override fun onDiscoveryStarted() {
        Log.d("devlog android tv search", "discovery started")
    }

    override fun onDiscoveryStopped() {
        // A stop starts the search again, using the same path as a retryable error.
        startSearch()
    }

    override fun onDeviceLost(device: Device?) {
        Log.d("devlog android tv search", "onDeviceLost ")
    }

    override fun onDeviceReplaced(device: Device?, device1: Device?) {
        Log.d("devlog android tv search", "onDeviceReplace ")
    }

    /**
     * The argument's static type is AndroidTvDevice, a DiscoveredDevice, so this call resolves to
     * the other overload and does not recurse.
     */
    override fun onDeviceFound(deviceInfo: Device) {
        val discoveredDevice = AndroidTvDevice(deviceInfo)
        Log.d("devlog android tv", "found new device " + deviceInfo.getName())
        onDeviceFound(discoveredDevice)
    }

    private var context: Context? = null

    override fun startDiscovery(context: Context) {
        this.context = context
        // Any earlier client is released before it is replaced, so only the newest client
        // reports into this listener.
        if (discoveryClient != null) discoveryClient!!.release()

        discoveryClient = DiscoveryClient(context)
        discoveryClient?.start(this, handler)
    }

    /**
     * The client is kept after stop; the next startDiscovery releases and replaces it.
     */
    override fun stopDiscovery() {
        discoveryClient?.stop()
    }

    companion object
}
