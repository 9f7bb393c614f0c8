/*
 * Connects the app's remote screens to Android TV devices through a RemoteConnection that is built
 * with this object as its listener. start() begins discovery and arms an eight-second timer on a
 * Handler. A found device cancels that timer and is passed to the callback; if the timer runs out
 * first, a download-server dialog is pushed instead. connect() stores the device's ip and name,
 * and the connector's results then set or clear the connected flag and are passed on to the
 * RemoteCallback2. Button names are turned into numeric key codes or text, and they are sent only
 * while connected.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.androidtv

import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.a.b.RemoteConnection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs.KeyboardDialogListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs.DownloadServerDialogPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.KeyTextValidator
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class SmartRemote : RemoteCallback, KeyboardDialogListener, DeviceConnectListener<DiscoveredDevice> {
    companion object {
        /**
         * brands() returns this same array instance, not a copy.
         */
        private val brandNames = arrayOf("Nvidia", "Jadoo", "Huawei", "Android", "Xiaomi")

        fun brands(): Array<String> {
            return brandNames
        }
    }

    override fun release() {}
    /**
     * Builds a new array on each call: one ButtonGroup whose names back, home, vole- and vole+
     * match entries in sendKey's table, plus an empty placeholder button, followed by a
     * BasicRemoteSection.
     */
    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(
            ButtonGroup(
                listOf(
                    RemoteButton("back", "Back"),
                    RemoteButton("home", "Home"),
                    RemoteButton("vole-", "Vol -"),
                    RemoteButton("vole+", "Vol +"),
                    ButtonPresets.emptyButton()
                )
            ),
            BasicRemoteSection()
        )
    }

    /**
     * Thirty seconds, separate from the eight-second search timer below.
     */
    override val timeoutSeconds: Long get() {
        return 30
    }

    private val connector = RemoteConnection(this)
    /**
     * Only the search timeout is posted here, which is why cancelSearchTimeout can clear every
     * pending message on this handler.
     */
    private val handler = Handler()

    /**
     * Discovery starts before the timer is armed. Calling start twice arms a second timer, but a
     * single cancel clears both.
     */
    override fun start(context: Context) {
        CrashLogger.log("asked to search")
        connector.startDiscovery(context)
        startSearchTimeout()
    }

    /**
     * Example: start() at time t shows the dialog at t + 8000 ms unless onDeviceFound or stop runs
     * first.
     */
    private var delayMillis: Long = 8000 // 8 seconds in milliseconds
    private fun startSearchTimeout() {
        handler.postDelayed({ showDialog() }, delayMillis)
    }

    // Runs when the search timeout elapses before a device was reported
    private fun showDialog() {
        // The presenter receives this object as its listener. The resulting DialogActions go to
        // the callback, and nothing happens when no callback is set.
        val dialogActions: DialogActions = DownloadServerDialogPresenter(this)
        callback?.onDialogAction(dialogActions)
    }

    /**
     * Cancelling first keeps the timeout dialog from appearing once a device has been reported.
     * The device is wrapped in a SmartRemoteItem tied to this adapter.
     */
    override fun onDeviceFound(device: DiscoveredDevice) {
        CrashLogger.log(("report back found device: " + device.friendlyName) + " and ip: " + device.ip)
        cancelSearchTimeout()
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    private fun cancelSearchTimeout() {
        // A null token removes every pending callback and message on the handler, which here is
        // only the timeout.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The timer is stopped before discovery, so no dialog fires once the search is abandoned.
     */
    override fun stop() {
        CrashLogger.log("asked to stop the search")
        cancelSearchTimeout()
        connector.stopDiscovery()
    }

    /**
     * Passes the end of discovery on as onAdapterDone and leaves the timer as it is.
     */
    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        if (null != callback) callback!!.onAdapterDone()
    }


    /**
     * Unlike disconnect, this leaves ip and the connected flag unchanged. It asks the connector to
     * disconnect and then reports onDisconnected.
     */
    override fun cancelConnect() {
        connector.disconnect()
        CrashLogger.log("requesting to stop the connection attempt")
        stopConnectionAttempt()
    }

    override fun disconnect() {
        // The connector is told to disconnect, then local state is reset.
        connector.disconnect()
        clearParams()
        stopConnectionAttempt()
    }

    /**
     * Only notifies the callback with onDisconnected; it never calls the connector.
     */
    private fun stopConnectionAttempt() {
        if (null != callback) callback!!.onDisconnected()
    }

    /**
     * friendlyName is kept. ip becomes null, so getIpAddress returns null until the next connect.
     */
    private fun clearParams() {
        connected = false
        ip = null
        CrashLogger.log("clearing params")
    }

    /**
     * Set by setCallback and null until then. While it is null, getContext returns null and the
     * null-checked reports are skipped.
     */
    private var callback: RemoteCallback2? = null

    override fun getContext(): Context? {
        return if (null == callback) null else callback!!.context
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * friendlyName is filled in by connect, so this relies on connect having run first.
     */
    override fun onConnected() {
        CrashLogger.log("reporting connection successful")
        connected = true
        if (null != callback) callback!!.onRemoteConnected(friendlyName!!)
    }

    /**
     * The code and message arguments are not used. State is reset and the callback shows a generic
     * error.
     */
    override fun onConnectionFailed(i: Int?, s: String?) {
        CrashLogger.log("reporting connection failed")
        clearParams()
        if (null != callback) callback!!.showError()
    }

    private var ip: String? = null
    private var friendlyName: String? = null

    override fun getIpAddress(): String? {
        return ip
    }

    /**
     * Unlike disconnect, this does not call the connector. It resets the same state and notifies
     * the callback.
     */
    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        stopConnectionAttempt()
    }

    private var connected: Boolean = false
    /**
     * ip and name are stored first so getIpAddress and onConnected can use them. The connection
     * starts only when the callback has a context, and supportsAuth is not used.
     */
    override fun connect(contactableDevice: DiscoveredDevice, supportsAuth: Boolean) {
        ip = contactableDevice.ip
        friendlyName = contactableDevice.friendlyName
        CrashLogger.log("gained ip and friendly name. Trying to connect")
        if (null != callback?.context) connector.connectToLastHost()
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * Returns at once while not connected. Names in the table map to numbers sent as decimal
     * strings; for example, "vole+" gives sendKeyCode(24) and then connector.sendKey("24"). " ",
     * "space" and "netflix" are sent as text instead.
     */
    override fun sendKey(hexKeyName: String) {
        if (!connected) return
        // Several names share a code: "mute" and "mutee" both send 164, "options" and "settings"
        // both send 176, and "play" and "pause" send the same constant.
        when (hexKeyName) {
            "device_vol+", "vole+" -> sendKeyCode(24)
            "device_vol-", "vole-" -> sendKeyCode(25)
            "mute" -> sendKeyCode(164)
            "power" -> sendKeyCode(26)
            "home", "menu" -> sendKeyCode(KeyEvent.KEYCODE_HOME)
            "back", "exit" -> sendKeyCode(KeyEvent.KEYCODE_BACK)
            "info" -> sendKeyCode(165)
            "ok", "select", "enter", "\n" -> sendKeyCode(KeyEvent.KEYCODE_ENTER)
            "up" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_UP)
            "left" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)
            "down" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)
            "right" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
            " ", "space" -> sendText(" ")
            "chan+", "cha+", "p+" -> sendKeyCode(166)
            "chan-", "cha-", "p-" -> sendKeyCode(167)
            "0" -> sendKeyCode(7)
            "1" -> sendKeyCode(8)
            "2" -> sendKeyCode(9)
            "3" -> sendKeyCode(10)
            "4" -> sendKeyCode(11)
            "5" -> sendKeyCode(12)
            "6" -> sendKeyCode(13)
            "7" -> sendKeyCode(14)
            "8" -> sendKeyCode(15)
            "9" -> sendKeyCode(16)
            "[" -> sendKeyCode(71)
            "]" -> sendKeyCode(72)
            "\\" -> sendKeyCode(73)
            ";" -> sendKeyCode(74)
            "@" -> sendKeyCode(77)
            "red" -> sendKeyCode(183)
            "green" -> sendKeyCode(184)
            "yellow" -> sendKeyCode(185)
            "blue" -> sendKeyCode(186)
            "netflix" -> sendText("netflix")
            "delete", "del", "backspace" -> sendKeyCode(KeyEvent.KEYCODE_DEL)
            "search" -> sendKeyCode(KeyEvent.KEYCODE_SEARCH)
            "rec" -> sendKeyCode(130)
            "eject" -> sendKeyCode(129)
            "guide" -> sendKeyCode(172)
            "play" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "stop" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_STOP)
            "rew" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND)
            "ff" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
            "next" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)
            "previous" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            "3d" -> sendKeyCode(206)
            "mutee" -> sendKeyCode(164)
            "options", "option" -> sendKeyCode(176)
            "tv" -> sendKeyCode(170)
            "pause" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "av" -> sendKeyCode(182)
            "lang" -> sendKeyCode(204)
            "settings" -> sendKeyCode(176)
            "=" -> sendKeyCode(70)
            "-" -> sendKeyCode(69)
            else -> if (KeyTextValidator.isValid(hexKeyName)) {
                // A name not in the table is sent as literal text only if KeyTextValidator accepts
                // it; for example, "a" becomes connector.sendKey("a", true). Rejected names are
                // dropped without notice.
                sendText(hexKeyName) //pass it as text
            }
        }
    }

    /**
     * Forwards dialog actions to the callback and drops them when none is set.
     */
    override fun onDialogAction(dialogActions: DialogActions) {
        if (null != callback) callback!!.onDialogAction(dialogActions)
    }


    /**
     * The int is converted to its decimal string, so 24 goes out as "24" with no text flag.
     */
    private fun sendKeyCode(i: Int) {
        connector.sendKey(i.toString())
    }

    /**
     * The true flag marks the string as text, which sets it apart from key codes sent through the
     * same connector.sendKey.
     */
    private fun sendText(s: String) {
        connector.sendKey(s, true)
    }
}
