package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.ui.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.device.DiscoveredDevice

/**
 * One adapter per smart-device protocol; T is the discovered-device type it can connect to.
 */
interface DeviceConnectListener<T : DiscoveredDevice> {
    fun disconnect()
    fun release(){}
    fun start()
    fun getPollInterval(): Long
    /**
     * A null device is allowed by the signature; retry tells the adapter whether this is a
     * repeated attempt.
     */
    fun connect(device: T?, retry: Boolean)
    fun sendKey(key: String)
    fun isConnected(): Boolean
    fun setCallback(callback: RemoteCallback2?)
    fun closeConnection()
    fun initialize(context: Context)
    /**
     * Adapters without custom key sections show none by default.
     */
    fun getKeySections(): Array<RemoteSection> {
        return emptyArray()
    }
    fun onReset(){

    }

    fun registerDiscovery()

}
