/*
 * Drives a Samsung TV as a smart remote. Devices found by the SmartRemoteDiscovery base are
 * wrapped as SmartRemoteItem and reported to the RemoteCallback2 given to setCallback. connect
 * stores the device's IP and name and then asks ConnectionManager, which holds this instance, to
 * connect. The RemoteCallback overrides update the connected flag and pass events on to the
 * callback. sendKey turns button ids into KEY_ codes and sends them only while connected.
 * Companion helpers build the WebSocket URL and the JSON key command.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.SmartRemoteDiscovery
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.ConnectionManager
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import org.json.JSONObject

class SamsungSmartRemote : SmartRemoteDiscovery(), RemoteCallback, DeviceConnectListener<ContactableDevice> {

    /**
     * Shared by every instance. Nothing here reassigns these private vars, so the getters always
     * return the values shown.
     */
    companion object {
        private var defaultName: String = "Samsung 1"
        private var brand: String = "samsung"
        private var deviceType: String = "tv"
        private var secureWsPort = 8002
        private var wsPort = 8001
        private var timeout = 40L

        fun getBrand() = brand
        fun getDeviceType() = deviceType
        fun getSecureWsPort() = secureWsPort
        fun getWsPort() = wsPort

        // Secure connections use wss and may carry the pairing token; otherwise plain http is used
        fun buildUrl(secure: Boolean = true, ip: String, port: Int, name: String, token: String? = null): String {
            if (secure) {
                return if (token != null)
                    "wss://$ip:$port/api/v2/channels/samsung.remote.control?name=$name&token=$token"
                else
                    "wss://$ip:$port/api/v2/channels/samsung.remote.control?name=$name"
            } else {
                return "http://$ip:$port/api/v2/channels/samsung.remote.control?name=$name"
            }
        }

        fun buildKeyCommand(jsonFormat: Boolean, key: String): String {
            // Both branches carry the same fields. The second uses unquoted keys and an unquoted
            // value, which the lenient org.json parser accepts. The key is inserted unescaped, so
            // a quote inside it makes parsing throw JSONException.
            val obj: String = if (jsonFormat)
                "{\"method\": \"ms.remote.control\", \"params\": {\"Cmd\": \"Click\", \"DataOfCmd\": \"" + key + "\", " +
                    "\"Option\": \"false\", \"TypeOfRemote\": \"SendRemoteKey\"}}"
            else
                "{params: {\"TypeOfRemote\": SendRemoteKey, Cmd: \"Click\", DataOfCmd: \"" + key + "\", " +
                    "Option: \"false\"}, method: \"ms.remote.control\"}"
            // Parsing and then reserializing turns either form into strict JSON. For example,
            // KEY_HOME yields an object whose method is ms.remote.control and whose params are Cmd
            // Click, DataOfCmd KEY_HOME, Option "false" and TypeOfRemote SendRemoteKey.
            val jsonObject = JSONObject(obj)
            return jsonObject.toString()
        }
    }

    /**
     * Set by connect, cleared by clearParams, and returned by getIpAddress.
     */
    private var ipAddress: String? = null
    /**
     * clearParams does not reset this, so it keeps the last device's name.
     */
    private var friendlyName: String? = null
    private var callback: RemoteCallback2? = null
    /**
     * Built once, with this instance as its RemoteCallback.
     */
    private var connectionManager : ConnectionManager = ConnectionManager(this)
    /**
     * Set only by onConnected and cleared by clearParams. sendKey checks it.
     */
    private var connected = false

    /**
     * Each button id matches a sendKey case: back goes to KEY_EXIT, home to KEY_HOME, vole- to
     * KEY_VOLDOWN and vole+ to KEY_VOLUP.
     */
    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(
                ButtonGroup(listOf(
                        RemoteButton("back", "Back"),
                        RemoteButton("home", "Home"),
                        RemoteButton("vole-", "Vol -"),
                        RemoteButton("vole+", "Vol +")))
        )
    }

    override fun onReset() {
    }

    override fun registerDiscovery() {
        registerDeviceServices()
    }

    override fun startDiscovery(context: Context) {
        CrashLogger.log("asked to search")
        super.startDiscovery(context)
    }

    override fun onDeviceFound(device: DiscoveredDevice) {
        CrashLogger.log("report back found device: ${device.friendlyName} and ip: ${device.ip}")
        // callback!! throws if setCallback was not called before the first device is found.
        // onSearchEnded uses ?. instead and skips quietly.
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    override fun stopDiscovery() {
        CrashLogger.log("asked to stop the search")
        super.stopDiscovery()
    }

    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        callback?.onAdapterDone()
    }

    override fun cancelConnect() {
        CrashLogger.log("requesting to stop the connection attempt")
        // Cancelling is a full disconnect: the state is cleared and the manager is told to
        // disconnect.
        disconnect()
    }

    override fun disconnect() {
        // State is reset before the manager disconnects, so isConnected is false and sendKey drops
        // keys from this point on, without waiting for onDisconnected.
        clearParams()
        connectionManager.disconnect()
    }

    /**
     * friendlyName is left in place.
     */
    private fun clearParams() {
        connected = false
        ipAddress = null
        CrashLogger.log("clearing params")
    }

    override fun onConnected() {
        CrashLogger.log("reporting connection successful")
        connected = true
        // friendlyName!! relies on connect having run first; otherwise it throws.
        callback?.onRemoteConnected(friendlyName!!)
    }

    override fun onConnectionFailed(errorCode: Int?, errorMessage: String?) {
        CrashLogger.log("reporting connection failed")
        // State is cleared before the error is shown, so a later retry starts from a disconnected
        // state.
        clearParams()
        callback?.showError()
    }

    override fun onDialogAction(dialogActions: DialogActions) {
        if (callback != null)
            callback!!.onDialogAction(dialogActions)
    }

    /**
     * Only cancels the callback's timeout; nothing is shown from here.
     */
    override fun showPairingDialog() {
        if (callback != null)
            callback!!.cancelTimeout()
    }

    override fun getIpAddress() = ipAddress

    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        callback?.onDisconnected()
    }

    override fun connect(contactableDevice: ContactableDevice, retry: Boolean) {
        // connectWith takes no arguments, so the target must be stored before it is called.
        // getIpAddress exposes the stored IP.
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        CrashLogger.log("gained ip and friendly name. Trying to connect")
        connectionManager.connectWith()
    }

    override fun sendKey(hexKeyName: String) { // TODO : check hexKeyName is valid?
        // While not connected, keys are dropped silently.
        if (!connected)
            return

        // Example: "vole+" sends KEY_VOLUP. enter and select both send KEY_ENTER, exit and back
        // both send KEY_EXIT, and return sends KEY_BACK. With no else branch, an unlisted id sends
        // nothing.
        when (hexKeyName) {
            "0" -> onTokenReceived("KEY_0")
            "1" -> onTokenReceived("KEY_1")
            "2" -> onTokenReceived("KEY_2")
            "3" -> onTokenReceived("KEY_3")
            "4" -> onTokenReceived("KEY_4")
            "5" -> onTokenReceived("KEY_5")
            "6" -> onTokenReceived("KEY_6")
            "7" -> onTokenReceived("KEY_7")
            "8" -> onTokenReceived("KEY_8")
            "9" -> onTokenReceived("KEY_9")
            "mutee" -> onTokenReceived("KEY_MUTE")
            "power_2" -> onTokenReceived("KEY_POWEROFF")
            "yellow" -> onTokenReceived("KEY_YELLOW")
            "pannel_ch_down" -> onTokenReceived("KEY_PANNEL_CHDOWN")
            "vole-" -> onTokenReceived("KEY_VOLDOWN")
            "vole+" -> onTokenReceived("KEY_VOLUP")
            "red" -> onTokenReceived("KEY_RED")
            "up" -> onTokenReceived("KEY_UP")
            "left" -> onTokenReceived("KEY_LEFT")
            "right" -> onTokenReceived("KEY_RIGHT")
            "down" -> onTokenReceived("KEY_DOWN")
            "play" -> onTokenReceived("KEY_PLAY")
            "stop" -> onTokenReceived("KEY_STOP")
            "ff" -> onTokenReceived("KEY_FAST_FORWARD")
            "rew" -> onTokenReceived("KEY_REWIND")
            "green" -> onTokenReceived("KEY_GREEN")
            "enter" -> onTokenReceived("KEY_ENTER")
            "contents" -> onTokenReceived("KEY_CONTENTS")
            "tools" -> onTokenReceived("KEY_TOOLS")
            "guide" -> onTokenReceived("KEY_GUIDE")
            "chan_up" -> onTokenReceived("KEY_CHUP")
            "chan_down" -> onTokenReceived("KEY_CHDOWN")
            "blue" -> onTokenReceived("KEY_BLUE")
            "hdmi" -> onTokenReceived("KEY_HDMI")
            "info" -> onTokenReceived("KEY_INFO")
            "srcc" -> onTokenReceived("KEY_SOURCE")
            "dtv" -> onTokenReceived("KEY_DTV")
            "ch_list" -> onTokenReceived("KEY_CH_LIST")
            "return" -> onTokenReceived("KEY_BACK")
            "menu" -> onTokenReceived("KEY_MENU")
            "pause" -> onTokenReceived("KEY_PAUSE")
            "power" -> onTokenReceived("KEY_POWER")
            "exit" -> onTokenReceived("KEY_EXIT")
            "home" -> onTokenReceived("KEY_HOME")
            "select" -> onTokenReceived("KEY_ENTER")
            "back" -> onTokenReceived("KEY_EXIT")
        }
    }

    /**
     * Passes the KEY_ code unchanged to ConnectionManager.
     */
    private fun onTokenReceived(command: String) {
        connectionManager.sendKey(command)
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * Always 40, taken from the companion.
     */
    override val timeoutSeconds get() = timeout

    override fun isConnected() = connected

    /**
     * Null until setCallback has been called.
     */
    override fun getContext() = if (callback == null) null else callback!!.context
}
