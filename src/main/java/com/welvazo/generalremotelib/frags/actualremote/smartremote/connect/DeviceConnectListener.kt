package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice

/**
 * One adapter per smart-device protocol; T is the discovered-device type it can connect to.
 * The hub (SmartRemoteController2) drives it: setCallback, start/stop (a search; RemoteBase
 * implements both), connect, cancelConnect (the attempt timed out), sendKey, onPinEntered,
 * disconnect, closeConnection, release. The adapter reports back through RemoteCallback2.
 */
interface DeviceConnectListener<T : DiscoveredDevice> {
    fun disconnect()
    fun release(){}
    fun start(context: Context)
    fun stop()
    fun getPollInterval(): Long = 0
    /**
     * Retry tells the adapter whether this is a repeated attempt (an already known device).
     */
    fun connect(device: T, retry: Boolean)
    fun cancelConnect() {}
    fun sendKey(key: String)
    fun onPinEntered(pin: String) {}
    fun isConnected(): Boolean
    fun setCallback(callback: RemoteCallback2)
    fun closeConnection() {}
    /**
     * Seconds the hub waits for a connection attempt before it gives up.
     */
    val timeoutSeconds: Long
    /**
     * Adapters without custom key sections show none by default.
     */
    fun getKeySections(): Array<RemoteSection> {
        return emptyArray()
    }
    fun onReset(){

    }

    fun startSearch() {}

    /**
     * Registers the services the adapter's discovery looks for (called as discovery starts).
     */
    fun registerDiscovery() {}

}
