/*
 * Drives an Android TV device over a Connection. Discovery inherited from AndroidTvSearch reports
 * each found device to the callback as a SmartRemoteItem, connect opens a Connection with this
 * object as its listener, and sendKey turns key names into key codes, text or an intent sent over
 * that connection. The connection, the connected flag and the callback are shared by all handlers:
 * connected turns true only in onConnected, and resetState clears it on disconnect, failure or
 * close. setCallback must come before connection events, since several handlers dereference
 * callback with !!, and startDiscovery must come before connect, since it sets the lateinit
 * context. Pairing runs through onRetrying, which shows a PairingInputPresenter whose PIN returns
 * through onPinEntered.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.androidtv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.CompletionInfo
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.ExtractedText
import com.welvazo.generalremotelib.frags.actualremote.smartremote.KeyTextValidator
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingInputPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.AppIntents
import com.google.android.a.a.DeviceInfo
import com.google.android.a.b.a.connect.Connection
import com.google.android.a.b.a.discovery.Device

/**
 * One instance serves as discovery listener, connect target, pairing callback and connection
 * listener, so all these events meet the same fields.
 */
class AndroidTvController : AndroidTvSearch(), DeviceConnectListener<AndroidTvDevice>, PairingCallback, Connection.Listener {
    /**
     * Guard for startOnce; startDiscovery resets it to false so the next startSearch cancels the
     * callback timeout again.
     */
    var started: Boolean = false
    /**
     * True only between onConnected and the next resetState; sendKey drops every key while it is
     * false.
     */
    var connected: Boolean = false

    /**
     * Set by connect and nulled by resetState; the send helpers dereference it with !!, so they
     * rely on the connected check in sendKey.
     */
    private var connection: Connection? = null
    private var callback: RemoteCallback2? = null

    /**
     * Assigned in startDiscovery; connect and the "netflix" key read it, so using either before
     * startDiscovery throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCompletionInfo(g: Connection?, infos: Array<CompletionInfo>?) {
        println("dfs")
    }

    /**
     * The name is reported before connected is set; with no callback the !! throws and connected
     * stays false.
     */
    override fun onConnected(device: Connection) {
        callback!!.onRemoteConnected(device.getDevice().getName().toString())
        connected = true
    }

    /**
     * The callback is notified only if one is set, but state is cleared either way.
     */
    override fun onDisconnected(c: Connection?) {
        if (callback != null) {
            callback!!.onDisconnected()
        }

        resetState()
    }

    /**
     * This and the other empty overrides ignore their events.
     */
    override fun onConnecting(c: Connection?) {}

    override fun onConfigureFailure(g: Connection?, i: Int) {}

    override fun onHideIme(c: Connection?) {}

    /**
     * The error is shown first, then the state is cleared, so a later connect starts from no
     * connection.
     */
    override fun onConnectFailed(c: Connection?) {
        callback!!.showError()
        resetState()
    }

    override fun onStartVoice(c: Connection?) {}

    override fun onRetrying(c: Connection?) {
        // The pairing presenter is built once and reused, so every later call shows the same
        // instance.
        attachProbe()
    }

    override fun onVoiceSoundLevel(c: Connection?, i: Int) {}

    override fun onStopVoice(c: Connection?) {}

    override fun onConfigureSuccess(c: Connection?) {}

    override fun onDeviceInfo(c: Connection?, r: DeviceInfo?) {}

    override fun onBugReportStatus(c: Connection?, i: Int) {}

    override fun onBundleReceived(g: Connection?, i: Int, set: Bundle?) {}

    override fun onError(g: Connection?, g1: Exception?) {}
    override fun onShowIme(device: Connection?, result: EditorInfo?, flag: Boolean, info: ExtractedText?) {

    }

    override fun onAssetReceived(device: Connection?, method: String?, path: Map<String, String>?, `object`: ByteArray?) {
    }

    override fun getPollInterval(): Long = 7

    override
    val timeoutSeconds: Long
        get() = 20
    /**
     * Skipped quietly when no callback is set.
     */
    override fun onSearchEnded() {
        callback?.onAdapterDone()
    }

    /**
     * The PIN from the pairing dialog goes to the current connection; it is dropped if connect has
     * not run or the state was reset.
     */
    override fun onPinEntered(userInput: String) {
        connection?.submit(userInput)
    }

    override fun onAccountStatus(g: Connection?, guestPassword: Boolean) {
    }

    /**
     * Requires a callback; each device is paired with this controller before being handed on.
     */
    override fun onDeviceFound(device: DiscoveredDevice) {
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    override fun startSearch() {
        // Repeated searches report onStart only once, until startDiscovery clears started.
        startOnce()
    }

    /**
     * The ids "back", "home", "vole+" and "vole-" match branches in sendKey, so these buttons send
     * key codes rather than typed text.
     */
    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(
            BasicRemoteSection(),
            ButtonGroup(
                mutableListOf<RemoteButton>(
                    RemoteButton("back", "Back"),
                    RemoteButton("home", "Home"),
                    ButtonPresets.emptyButton(),
                    RemoteButton("vole+", "Vol +"),
                    RemoteButton("vole-", "Vol -")
                )
            )
        )
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * started is cleared before the base class builds a fresh discovery client, so the first
     * startSearch after this counts as new.
     */
    override fun startDiscovery(context: Context) {
        this.context = context
        started = false

        super.startDiscovery(context)
    }

    override fun release() {
        stop()
    }

    /**
     * Only creates the Connection and replaces the stored reference; connected becomes true later,
     * in onConnected.
     */
    override fun connect(contactableDevice: AndroidTvDevice, forget: Boolean) {
        val gDevice: Device = contactableDevice.androidDevice

        connection = Connection.create(context, gDevice, this)
    }

    override fun disconnect() {
        closeConnection()
    }

    override fun closeConnection() {
        // Errors from disconnect() or cancelReconnect() are swallowed, so resetState always runs
        // and the controller ends up disconnected.
        try {
            connection?.disconnect()
            connection?.cancelReconnect()
        } catch (e: Exception) {
        }

        resetState()
    }

    /**
     * started, callback and probe are left as they are, so search state and the pairing dialog
     * outlive a disconnect.
     */
    private fun resetState() {
        connected = false
        connection = null
    }

    /**
     * Lookup is an exact, case-sensitive string match, and aliases share a code: "menu" and "home"
     * both send KEYCODE_HOME. "space" and " " go out as typed text, not a key code.
     */
    override fun sendKey(hexKeyName: String) {
        // Because resetState clears connected and connection together, this check keeps the
        // helpers' !! from meeting a connection that was reset.
        if (!connected) {
            return
        }

        when (hexKeyName) {
            "power" -> sendKeyCode(KeyEvent.KEYCODE_POWER)

            "3d" -> sendKeyCode(KeyEvent.KEYCODE_3D_MODE)
            "tv" -> sendKeyCode(KeyEvent.KEYCODE_TV)
            "lang" -> sendKeyCode(KeyEvent.KEYCODE_LANGUAGE_SWITCH)

            "rec" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_RECORD)
            "eject" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_EJECT)
            "info" -> sendKeyCode(KeyEvent.KEYCODE_INFO)
            "guide" -> sendKeyCode(KeyEvent.KEYCODE_GUIDE)

            "home", "menu" -> sendKeyCode(KeyEvent.KEYCODE_HOME)
            "back", "exit" -> sendKeyCode(KeyEvent.KEYCODE_BACK)

            "up" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_UP)
            "down" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN)
            "left" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT)
            "right" -> sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)

            "\n", "enter" -> {
                sendKeyCode(KeyEvent.KEYCODE_ENTER)
            }
            "select", "ok" -> {
                sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER)
            }
            "av" -> sendKeyCode(KeyEvent.KEYCODE_AVR_INPUT)
            "mute", "mutee" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_MUTE)

            "0" -> sendKeyCode(KeyEvent.KEYCODE_0)
            "1" -> sendKeyCode(KeyEvent.KEYCODE_1)
            "2" -> sendKeyCode(KeyEvent.KEYCODE_2)
            "3" -> sendKeyCode(KeyEvent.KEYCODE_3)
            "4" -> sendKeyCode(KeyEvent.KEYCODE_4)
            "5" -> sendKeyCode(KeyEvent.KEYCODE_5)
            "6" -> sendKeyCode(KeyEvent.KEYCODE_6)
            "7" -> sendKeyCode(KeyEvent.KEYCODE_7)
            "8" -> sendKeyCode(KeyEvent.KEYCODE_8)
            "9" -> sendKeyCode(KeyEvent.KEYCODE_9)

            "search" -> sendKeyCode(KeyEvent.KEYCODE_SEARCH)
            "options", "option", "settings" -> sendKeyCode(KeyEvent.KEYCODE_SETTINGS)

            "previous" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            "stop" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_STOP)
            "rew" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_REWIND)
            "play", "pause" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            "next" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)
            "ff" -> sendKeyCode(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)

            "red" -> sendKeyCode(KeyEvent.KEYCODE_PROG_RED)
            "green" -> sendKeyCode(KeyEvent.KEYCODE_PROG_GREEN)
            "yellow" -> sendKeyCode(KeyEvent.KEYCODE_PROG_YELLOW)
            "blue" -> sendKeyCode(KeyEvent.KEYCODE_PROG_BLUE)

            "vole+", "device_vol+" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_UP)
            "vole-", "device_vol-" -> sendKeyCode(KeyEvent.KEYCODE_VOLUME_DOWN)

            "chan+", "cha+", "p+" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP)
            "chan-", "cha-", "p-" -> sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN)

            "=" -> sendKeyCode(KeyEvent.KEYCODE_EQUALS)
            "\\" -> sendKeyCode(KeyEvent.KEYCODE_BACKSLASH)
            ";" -> sendKeyCode(KeyEvent.KEYCODE_SEMICOLON)
            "@" -> sendKeyCode(KeyEvent.KEYCODE_AT)
            "del", "delete", "backspace" -> sendKeyCode(KeyEvent.KEYCODE_DEL)

            "space", " " -> typeText(" ")
            "-" -> sendKeyCode(KeyEvent.KEYCODE_MINUS)
            "[" -> sendKeyCode(KeyEvent.KEYCODE_LEFT_BRACKET)
            "]" -> sendKeyCode(KeyEvent.KEYCODE_RIGHT_BRACKET)

            "netflix" -> launchIntent(
                AppIntents.getLaunchIntent(
                    context,
                    "com.netflix.mediaclient"
                )!!
            )
            else -> {
                // An unmatched name such as "a" is typed as text only if KeyTextValidator accepts
                // it; otherwise the key is dropped without notice.
                if (KeyTextValidator.isValid(hexKeyName)) typeText(hexKeyName)
            }
        }
    }

    // press, then release
    private fun sendKeyCode(keyCode: Int) {
        connection!!.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN)

        connection!!.sendKeyEvent(keyCode, KeyEvent.ACTION_UP)
    }

    private fun launchIntent(intent: Intent) {
        // The intent goes to the connection's sendIntent rather than being started on this device.
        connection!!.sendIntent(intent)
    }

    private fun typeText(text: String) {
        // The whole string is sent in one call rather than as separate key events.
        connection!!.sendText(text, 0)
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * Runs once after each startDiscovery. If no callback is set on that first call, started is
     * still set, so later calls do not cancel the timeout either.
     */
    private fun startOnce() {
        if (!started) {
            started = true
            if (callback != null) {
                callback!!.cancelTimeout()
            }
        }
    }

    /**
     * Built on first use and kept for the controller's lifetime.
     */
    private var probe: PairingInputPresenter? = null

    /**
     * The presenter takes the callback's context when first built; if no callback is set then, it
     * keeps a null context. Showing it is skipped while no callback is set.
     */
    private fun attachProbe() {
        if (probe == null) {
            probe = PairingInputPresenter(callback?.context, this, 1)
        }
        callback?.onDialogAction(probe!!)
    }

    companion object {
        /**
         * Constant lists held on the companion so they can be read without an instance.
         */
        val categories = arrayOf("tv", "tv_box")
        val brandNames = arrayOf(
            "Toshiba", "Sharp", "Philips", "TCL", "Hisense",
            "Android", "Sony", "Xiaomi", "Nvidia", "Acer", "Adelphia", "Aiwa",
            "Akai", "AOC", "Bang and Olufsen", "BenQ", "Coby", "Dynex",
            "Element", "Emerson", "GRUNDIG", "Haier", "Hannspree",
            "Hauppauge", "Hitachi", "Hyundai", "Insignia", "JVC", "Onida",
            "Sansui", "Weston Futec", "Apex", "Daewoo", "MAG", "Magnavox",
            "Medion Tevion", "Mitsubishi", "Olevia",
            "Pioneer", "Polaroid", "Proscan", "Sanyo", "Supra", "Sylvania",
            "Techwood", "Tevion", "Vestel", "Westinghouse", "Thomson",
            "Weston", "Huawei", "Jadoo", "Beston", "Charter", "DGM",
            "Dick Smith", "LOEWE", "Logik", "Sceptre", "Telefunken",
            "Viore", "Goodman", "Dreambox", "Seiki", "Zenith"
        )
    }
}
