/*
 * Wraps a RemoteConnection socket to search for smart remote devices and send commands to them,
 * passing socket events on to a RemoteCallback. A search opens the socket first if needed and
 * holds the device request until onConnected fires. Each received device is reported one at a
 * time. getUserId answers with the selected device's id, or "SERVER" before a device is chosen.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.socket.ConnectionListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.socket.RemoteConnection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.socket.RemoteModes
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class ConnectionManager(private val callback: RemoteCallback) : ConnectionListener {

    /**
     * Set by onDeviceSelected and cleared when the socket disconnects; getUserId reads it.
     */
    private var selectedDevice: HotSmartDevice? = null
    /**
     * Records that a search asked for devices while the socket was still connecting, so
     * onConnected knows to request them.
     */
    private var searchPending = false
    /**
     * Passes itself as the listener, so socket events arrive at the overrides below.
     */
    private var manager: RemoteConnection = RemoteConnection(this)

    fun startSearch(context: Context) {
        if (manager.isConnected) {
            requestDevices()
        } else {
            searchPending = true
            manager.connect(context)
        }
    }

    /**
     * Only signals that the search is over; the presenter's stop calls it.
     */
    fun onConnectionSucceeded() {
        callback.onSearchEnded()
    }

    /**
     * Unlike cancel, this tells the callback about the disconnect at once instead of waiting for a
     * listener event.
     */
    fun disconnect() {
        manager.disconnect()
        callback.onDisconnected()
    }

    fun cancel() {
        manager.disconnect()
    }

    /**
     * Choosing a device does no socket work: it only records the device and reports success.
     */
    fun onDeviceSelected(device: HotSmartDevice) {
        selectedDevice = device
        callback.onConnected()
    }

    fun sendCommand(commandKey: String) {
        // Key commands always go out in RemoteModes' normal mode, while the device request sends a
        // null mode.
        manager.send(commandKey, RemoteModes.getNormalMode())
    }

    override fun onConnected() {
        if (searchPending) {
            requestDevices()
            // Cleared after the request, so a later onConnected does not ask for devices again.
            searchPending = false
        }
    }

    private fun requestDevices() {
        manager.send("getDevices", null)
    }

    override fun onDisconnected() {
        selectedDevice = null
        callback.onDisconnected()
    }

    override fun onError(exception: Exception) {
        CrashLogger.log(exception.message)
        callback.onConnectionFailed()
    }

    override fun onMessages(devicesList: ArrayList<HotSmartDevice>) {
        // Each device is reported separately, in list order; an empty list reports nothing.
        devicesList.forEach {
            callback.onDeviceFound(it)
        }
    }

    override fun getUserId(): String {
        // Falls back to "SERVER" until a device is picked, and again after a disconnect clears it.
        return selectedDevice?.deviceId ?: "SERVER"
    }
}
