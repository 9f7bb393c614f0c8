/*
 * Drives the smart remote for the app. It starts the device search through a ConnectionManager and
 * turns each found device into a SmartRemoteItem. Once a device is chosen, it maps key names to
 * command strings. Connection state is the connected flag plus the stored device name and id, and
 * clearParams resets all three when the link is cancelled, lost or fails. Events go out through a
 * RemoteCallback2, which setCallback must supply before search results, connection reports or
 * context requests arrive.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class SmartRemotePresenter : RemoteCallback, DeviceConnectListener<HotSmartDevice> {

    companion object {
        /**
         * Shared by every presenter instance and exposed as timeoutSeconds, so the value is read
         * as seconds.
         */
        private var connectTimeout = 40L
    }

    private var deviceName: String? = null
    private var deviceId: String? = null
    private var callback: RemoteCallback2? = null
    /**
     * Built with this presenter as its RemoteCallback, so ConnectionManager events come back to
     * the overrides here.
     */
    private var connectionManager = ConnectionManager(this)
    /**
     * Gates sendKey: keys pressed before onConnected or after clearParams are dropped.
     */
    private var connected = false

    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(
            ButtonGroup(
                listOf(
                    RemoteButton("exit", "Exit"),
                    RemoteButton("menu", "Menu"),
                    RemoteButton("vod", "Vod")
                )
            )
        )
    }

    override fun start(context: Context) {
        connectionManager.startSearch(context)
    }

    override fun onDeviceFound(device: DiscoveredDevice) {
        // ConnectionManager only passes HotSmartDevice objects here, so the cast holds for its
        // calls.
        val hotDevice = device as HotSmartDevice
        // The device id is stored in the ip field, so code that reads ip for this item gets the
        // id.
        hotDevice.ip = hotDevice.deviceId
        CrashLogger.log("report back found device: ${hotDevice.friendlyName} and id: ${hotDevice.deviceId} and status: ${hotDevice.deviceStatus}")
        callback.let {
            // A null callback throws here, so setCallback must run before search results arrive.
            it!!.onRemoteDiscovered(SmartRemoteItem(this, hotDevice))
        }
    }

    override fun stop() {
        CrashLogger.log("asked to stop the search")
        // Ending the search goes through ConnectionManager, which reports back through
        // onSearchEnded and then onAdapterDone.
        connectionManager.onConnectionSucceeded()
    }

    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        callback?.onAdapterDone()
    }

    override fun cancelConnect() {
        CrashLogger.log("requesting to stop the connection attempt")
        // Parameters are cleared first, so connected is already false before the socket closes.
        clearParams()
        connectionManager.cancel()
    }

    override fun disconnect() {
        clearParams()
        // ConnectionManager's disconnect also calls onDisconnected here, which clears the
        // parameters again and tells the callback.
        connectionManager.disconnect()
    }

    private fun clearParams() {
        connected = false
        deviceId = null
        deviceName = null
        CrashLogger.log("clearing params")
    }

    override fun onConnected() {
        CrashLogger.log("reporting connection successful")
        connected = true
        // connect stores deviceName before ConnectionManager calls back here, so the non-null
        // assertion holds on that path.
        callback?.onRemoteConnected(deviceName!!)
    }

    override fun onConnectionFailed(code: Int?, message: String?) {
        CrashLogger.log("reporting connection failed")
        clearParams()
        callback?.showError()
    }

    override fun onDeviceReady() {
        // the hub learns of a ready device through onRemoteConnected
    }

    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        callback?.onDisconnected()
    }

    override fun connect(contactableDevice: HotSmartDevice, autoConnect: Boolean) {
        deviceName = contactableDevice.friendlyName
        deviceId = contactableDevice.deviceId
        CrashLogger.log("gained friendly name and id. Trying to connect")
        // Selection reports success at once, so onConnected runs and sets connected before this
        // call returns.
        connectionManager.onDeviceSelected(contactableDevice)
    }

    // Maps remote key names to the key codes sent to the device; unknown keys are ignored
    override fun sendKey(hexKeyName: String) {
        if (!connected) return
        // Several names share a code, such as exit with esc and pause with play, and "search" is
        // sent as the literal word.
        when (hexKeyName) {
            "power" -> sendCommand("63232")
            "right" -> sendCommand("39")
            "up" -> sendCommand("38")
            "down" -> sendCommand("40")
            "left" -> sendCommand("37")
            "exit" -> sendCommand("63274")
            "menu" -> sendCommand("63270")
            "esc" -> sendCommand("63274")
            "vod" -> sendCommand("63281")
            "msg" -> sendCommand("61498")
            "search" -> sendCommand("search")
            "i" -> sendCommand("63273")
            "chan_up" -> sendCommand("63237")
            "chan_down" -> sendCommand("63236")
            "0" -> sendCommand("48")
            "1" -> sendCommand("49")
            "2" -> sendCommand("50")
            "3" -> sendCommand("51")
            "4" -> sendCommand("52")
            "5" -> sendCommand("53")
            "6" -> sendCommand("54")
            "7" -> sendCommand("55")
            "8" -> sendCommand("56")
            "9" -> sendCommand("57")
            "lng" -> sendCommand("61470")
            "fav" -> sendCommand("61466")
            "pause" -> sendCommand("63241")
            "rec" -> sendCommand("63242")
            "rew" -> sendCommand("63243")
            "stop" -> sendCommand("63238")
            "ff" -> sendCommand("63244")
            "green" -> sendCommand("63265")
            "yellow" -> sendCommand("63266")
            "blue" -> sendCommand("63267")
            "lc" -> sendCommand("63271")
            "play" -> sendCommand("63241")
            "select" -> sendCommand("13")
            "red" -> sendCommand("63264")
        }
    }

    private fun sendCommand(command: String) {
        // Every mapped key reaches ConnectionManager through here and is sent in its normal mode.
        connectionManager.sendCommand(command)
    }

    override fun release() {
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * Returns the shared companion value, 40 unless something changes it.
     */
    override val timeoutSeconds get() = connectTimeout

    override fun getContext(): Context? {
        // The context comes from the callback, so this is null until setCallback runs.
        return callback?.context
    }

    override fun isConnected(): Boolean {
        return connected
    }
}
