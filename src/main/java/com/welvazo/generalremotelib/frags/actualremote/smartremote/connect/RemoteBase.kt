/*
 * Runs a time-limited device search: start() arms a timeout that calls stop(), and isRunning
 * guards both so each run starts and ends discovery once.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import android.os.Handler
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice

abstract class RemoteBase {
    var isRunning = false
    /**
     * Handler() binds to the creating thread's Looper, so the timeout runs on that thread.
     */
    private val handler = Handler()
    open val timeoutSeconds:Long
        get() { return 30 }
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            if (isRunning){
                stop()
            }
        }
    }

    abstract fun onDeviceFound(device: DiscoveredDevice)

    open fun startDiscovery(context: Context) {}
    open fun stopDiscovery() {}
    abstract fun onSearchEnded()

    fun start(context: Context) {
        if (!isRunning) {
            isRunning = true
            startDiscovery(context)
            // The default 30 seconds becomes a 30000 ms delay before stop() runs.
            handler.postDelayed(timeoutRunnable, timeoutSeconds * 1000)
        }
    }

    /**
     * stopDiscovery() then onSearchEnded() run once per run; the timeout is removed even when not
     * running, so repeated stop() calls are harmless.
     */
    fun stop(){
        if (isRunning) {
            isRunning = false
            stopDiscovery()
            onSearchEnded()
        }
        handler.removeCallbacks(timeoutRunnable)
    }

}
