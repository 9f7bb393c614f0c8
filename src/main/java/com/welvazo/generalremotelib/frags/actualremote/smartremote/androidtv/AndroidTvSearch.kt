package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteBase
import com.google.android.a.b.a.discovery.b_2
import com.google.android.a.b.a.discovery.c_2

abstract class AndroidTvSearch : RemoteBase(), c_2.a_2 {
    private var discoveryClient: c_2? = null
    /**
     * Discovery callbacks are delivered through this handler, so they arrive on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun a(error: Int) {
        if (error == -1 || error == -2) {
            // codes -1 and -2 are not retried
        } else {
            startSearch()
        }
    }

    override fun q() {
        Log.d("devlog android tv search", "discovery started")
    }

    override fun r() {
        // r() starts the search again, using the same path as a retryable error.
        startSearch()
    }

    override fun a(device: b_2?) {
        Log.d("devlog android tv search", "onDeviceLost ")
    }

    override fun a(device: b_2?, device1: b_2?) {
        Log.d("devlog android tv search", "onDeviceReplace ")
    }

    override fun b(deviceInfo: b_2) {
        val discoveredDevice = AndroidTvDevice(deviceInfo)
        Log.d("devlog android tv", "found new device " + deviceInfo.b())
        addDevice(discoveredDevice)
    }

    private var context: Context? = null

    override fun startDiscovery(context: Context) {
        this.context = context
        // Any earlier client is called with a() before it is replaced, so only the newest client
        // reports into this listener.
        if (discoveryClient != null) discoveryClient!!.a()

        discoveryClient = c_2(context)
        discoveryClient?.a(this, handler)
    }

    override fun stopDiscovery() {
        discoveryClient?.b()
    }

    companion object
}
