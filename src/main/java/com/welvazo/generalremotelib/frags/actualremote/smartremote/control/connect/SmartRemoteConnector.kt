/*
 * Connects the remote screen to a networked TV. Device discovery is inherited from
 * SmartRemoteDiscovery, and each found device is handed to a single registered callback. The
 * connection itself is opened and closed through the VizioConnection this class owns, and key
 * names are turned into pairs of codeset and code sent over it. Connection events come back
 * through onConnected, onConnectionFailed and onDisconnected, which update the connected flag and
 * the IP address shared with sendKey and getIpAddress. setCallback must run before any device is
 * found, and connect must run before onConnected, because both paths force-unwrap with !!.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.SmartRemoteDiscovery
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger

/**
 * Acts both as the discovery source through its superclass and as the listener that receives
 * connection results for the device chosen in connect.
 */
class SmartRemoteConnector : DeviceConnectListener<ContactableDevice>, RemoteCallback,
        SmartRemoteDiscovery() {

    /**
     * Set only by setCallback. Most events use a safe call and are dropped while this is null, but
     * onDeviceFound throws instead.
     */
    private var callback: RemoteCallback2? = null
    /**
     * Created together with this object and given this instance, so the connector exists before
     * any connect or disconnect call.
     */
    private val connector = VizioConnection(this)
    /**
     * True only from onConnected until the next clearParams. sendKey drops every key while it is
     * false.
     */
    private var connected = false
    private var ipAddress: String? = null
    /**
     * clearParams does not reset this, so after a disconnect getDeviceFriendlyName still returns
     * the last device's name until connect overwrites it.
     */
    private var friendlyName: String? = null

    /**
     * The button ids here must match branches in sendKey. For example, "vole-" sends codeset 5
     * code 0 and "home" sends codeset 4 code 0x0f.
     */
    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(BasicRemoteSection(), ButtonGroup(listOf(
                RemoteButton("back", "Back"),
                RemoteButton("home", "Home"),
                ButtonPresets.emptyButton(),
                RemoteButton("vole-", "Vol -"),
                RemoteButton("vole+", "Vol +"))))
    }

    /**
     * Delegates to registerDeviceServices from the superclass; this class adds nothing of its own.
     */
    override fun registerDiscovery() {
        registerDeviceServices()
    }

    override fun startDiscovery(context: Context) {
        CrashLogger.log("asked to search")
        super.startDiscovery(context)
    }

    override fun onDeviceFound(device: DiscoveredDevice) {
        CrashLogger.log("report back found device: ${device.friendlyName} and ip: ${device.ip}")
        // Each found device is wrapped with this connector, so a later connect on that item comes
        // back to this object. Throws if setCallback has not been called.
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    override fun stopDiscovery() {
        CrashLogger.log("asked to stop the search")
        super.stopDiscovery()
    }

    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        // Safe call, so the end of a search with no callback registered is silently ignored.
        callback?.onAdapterDone()
    }

    /**
     * Cancelling goes through the same path as a full disconnect.
     */
    override fun cancelConnect() {
        CrashLogger.log("requesting to stop the connection attempt")
        disconnect()
    }

    override fun disconnect() {
        // State is cleared before the connector is told to disconnect, so sendKey stops sending at
        // once and getIpAddress returns null from this point.
        clearParams()
        connector.disconnect()
    }

    private fun clearParams() {
        connected = false
        ipAddress = null
        CrashLogger.log("clearing params")
    }

    override fun onConnected() {
        CrashLogger.log("reporting connection successful")
        connected = true
        // friendlyName was set in connect, so this throws if a connection is reported without a
        // prior connect call.
        callback?.onRemoteConnected(friendlyName!!)
    }

    /**
     * The code and message are not passed on; the callback only receives showError with no
     * details.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        CrashLogger.log("reporting connection failed")
        clearParams()
        callback?.showError()
    }

    override fun getIpAddress(): String? {
        return ipAddress
    }

    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        // State is cleared first, so the callback already sees isConnected false while it handles
        // the disconnect.
        callback?.onDisconnected()
    }

    /**
     * IP address and name are stored before the attempt starts, so getIpAddress reflects the
     * pending device even while connected is still false.
     */
    override fun connect(contactableDevice: ContactableDevice, force: Boolean) {
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        CrashLogger.log("gained ip and friendly name. Trying to connect")
        // Throws if the device has no IP address. friendlyName has already been overwritten by
        // then, but ipAddress is left null.
        connector.connect(ipAddress!!)
    }

    override fun release() {
        //ignored
    }

    override fun showLoading() {
        // the hub already shows the tapped row as loading
    }

    /**
     * Single-character names go to codeset 0 with a per-character code; for example, "A" sends (0,
     * 0x41), which is (0, 65). Named keys use other codesets, and several names share one pair:
     * "home", "netflix", "vudu" and "amazon" all send (4, 0x0f).
     */
    override fun sendKey(hexKeyName: String) {
        if(!connected) return

        // There is no else branch, so a name not listed here sends nothing and raises no error.
        when (hexKeyName) {
            "0" -> sendCodeset(0, 0x30)
            "1" -> sendCodeset(0, 0x31)
            "2" -> sendCodeset(0, 0x32)
            "3" -> sendCodeset(0, 0x33)
            "4" -> sendCodeset(0, 0x34)
            "5" -> sendCodeset(0, 0x35)
            "6" -> sendCodeset(0, 0x36)
            "7" -> sendCodeset(0, 0x37)
            "8" -> sendCodeset(0, 0x38)
            "9" -> sendCodeset(0, 0x39)
            ";" -> sendCodeset(0, 0x3b)
            "<" -> sendCodeset(0, 0x3c)
            "=" -> sendCodeset(0, 0x3d)
            ">" -> sendCodeset(0, 0x3e)
            "?" -> sendCodeset(0, 0x3f)
            "@" -> sendCodeset(0, 0x40)
            "A" -> sendCodeset(0, 0x41)
            "B" -> sendCodeset(0, 0x42)
            "C" -> sendCodeset(0, 0x43)
            "D" -> sendCodeset(0, 0x44)
            "E" -> sendCodeset(0, 0x45)
            "F" -> sendCodeset(0, 0x46)
            "G" -> sendCodeset(0, 0x47)
            "H" -> sendCodeset(0, 0x48)
            "I" -> sendCodeset(0, 0x49)
            "J" -> sendCodeset(0, 0x4a)
            "K" -> sendCodeset(0, 0x4b)
            "L" -> sendCodeset(0, 0x4c)
            "M" -> sendCodeset(0, 0x4d)
            "N" -> sendCodeset(0, 0x4e)
            "O" -> sendCodeset(0, 0x4f)
            "P" -> sendCodeset(0, 0x50)
            "Q" -> sendCodeset(0, 0x51)
            "R" -> sendCodeset(0, 0x52)
            "S" -> sendCodeset(0, 0x53)
            "T" -> sendCodeset(0, 0x54)
            "U" -> sendCodeset(0, 0x55)
            "V" -> sendCodeset(0, 0x56)
            "W" -> sendCodeset(0, 0x57)
            "X" -> sendCodeset(0, 0x58)
            "Y" -> sendCodeset(0, 0x59)
            "Z" -> sendCodeset(0, 0x5a)
            "[" -> sendCodeset(0, 0x5b)
            "\\" -> sendCodeset(0, 0x5c)
            "]" -> sendCodeset(0, 0x5d)
            "^" -> sendCodeset(0, 0x5e)
            "_" -> sendCodeset(0, 0x5f)
            "a" -> sendCodeset(0, 0x61)
            "b" -> sendCodeset(0, 0x62)
            "c" -> sendCodeset(0, 0x63)
            "d" -> sendCodeset(0, 0x64)
            "e" -> sendCodeset(0, 0x65)
            "f" -> sendCodeset(0, 0x66)
            "g" -> sendCodeset(0, 0x67)
            "h" -> sendCodeset(0, 0x68)
            "i" -> sendCodeset(0, 0x69)
            "j" -> sendCodeset(0, 0x6a)
            "k" -> sendCodeset(0, 0x6b)
            "l" -> sendCodeset(0, 0x6c)
            "m" -> sendCodeset(0, 0x6d)
            "n" -> sendCodeset(0, 0x6e)
            "o" -> sendCodeset(0, 0x6f)
            "p" -> sendCodeset(0, 0x70)
            "q" -> sendCodeset(0, 0x71)
            "r" -> sendCodeset(0, 0x72)
            "s" -> sendCodeset(0, 0x73)
            "t" -> sendCodeset(0, 0x74)
            "u" -> sendCodeset(0, 0x75)
            "v" -> sendCodeset(0, 0x76)
            "w" -> sendCodeset(0, 0x77)
            "x" -> sendCodeset(0, 0x78)
            "y" -> sendCodeset(0, 0x79)
            "z" -> sendCodeset(0, 0x7a)
            "{" -> sendCodeset(0, 0x7b)
            "|" -> sendCodeset(0, 0x7c)
            "}" -> sendCodeset(0, 0x7d)
            "~" -> sendCodeset(0, 0x7e)
            "-" -> sendCodeset(0, 0x2d)
            "amazon" -> sendCodeset(4, 0x0f)
            "delete" -> sendCodeset(3, 1)
            "screen" -> sendCodeset(7, 1)
            "select" -> sendCodeset(3, 2)
            "vizio_btn" -> sendCodeset(4, 1)
            "heart_radio" -> sendCodeset(4, 0x0f)
            "cc" -> sendCodeset(13, 1)
            "up" -> sendCodeset(3, 8)
            "del" -> sendCodeset(3, 1)
            "pic" -> sendCodeset(6, 0)
            "back" -> sendCodeset(4, 0)
            "down" -> sendCodeset(3, 0)
            "exit" -> sendCodeset(4, 3)
            "home" -> sendCodeset(4, 0x0f)
            "info" -> sendCodeset(3, 2)
            "left" -> sendCodeset(3, 1)
            "menu" -> sendCodeset(4, 8)
            "play" -> sendCodeset(2, 2)
            "srcc" -> sendCodeset(7, 1)
            "vudu" -> sendCodeset(4, 0x0f)
            "xumo" -> sendCodeset(4, 0x0f)
            "mutee" -> sendCodeset(5, 4)
            "power" -> sendCodeset(11, 2)
            "right" -> sendCodeset(3, 7)
            "vole+" -> sendCodeset(5, 1)
            "vole-" -> sendCodeset(5, 0)
            "chan_up" -> sendCodeset(8, 1)
            "crackle" -> sendCodeset(4, 0x0f)
            "backspace" -> sendCodeset(3, 1)
            "chan_down" -> sendCodeset(8, 0)
            "netflix" -> sendCodeset(4, 0x0f)
            "last_chan" -> sendCodeset(8, 2)
        }

    }

    /**
     * Logs through println rather than CrashLogger, then hands the two numbers to the connector
     * packed as a Pair in codeset-then-code order.
     */
    private fun sendCodeset(codeset: Int, code: Int) {
        println("sending codeset and code ($codeset $code)")
        connector.sendCode(Pair(codeset, code))
    }

    /**
     * Replaces any earlier callback. Events that arrived before this call are not replayed.
     */
    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * Passed through to the callback unchanged; it is dropped if no callback is set.
     */
    override fun onDialogAction(dialogActions: DialogActions) {
        callback?.onDialogAction(dialogActions)
    }

    /**
     * Returns null until setCallback has run, because the context is borrowed from the callback.
     */
    override fun getContext(): Context? {
        return callback?.context
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * Falls back to an empty string when connect has never supplied a name.
     */
    override fun getDeviceFriendlyName(): String = friendlyName ?: ""

    /**
     * A fixed value; the getter returns 30 on every read.
     */
    override val timeoutSeconds: Long get() {
        return 30
    }

    companion object
}
