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
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.AppIntents
import com.google.android.a.a.c_2
import com.google.android.a.b.a.connect.g_2
import com.google.android.a.b.a.discovery.b_2

class AndroidTvController : AndroidTvSearch(), DeviceConnectListener<AndroidTvDevice>, PairingCallback, g_2.a_2 {
    var started: Boolean = false
    var connected: Boolean = false

    private var connection: g_2? = null
    private var callback: RemoteCallback2? = null

    private lateinit var context: Context
    override fun start() {
        super<DeviceConnectListener>.start()
    }

    override fun stop() {
        super<DeviceConnectListener>.stop()
    }

    override fun a(g: g_2?, infos: Array<CompletionInfo>?) {
        println("dfs")
    }

    override fun a(device: g_2) {
        // callback!! throws if a connection reports before setCallback was called. connected is
        // set only after the callback has been told.
        callback!!.onConnected(device.g().b().toString())
        connected = true
    }

    override fun b(c: g_2?) {
        if (callback != null) {
            callback!!.onDisconnected()
        }

        // Clearing the state makes sendKey ignore keys until the next successful connection.
        resetState()
    }

    override fun c(c: g_2?) {}

    override fun c(g: g_2?, i: Int) {}

    override fun d(c: g_2?) {}

    override fun e(c: g_2?) {
        // After a failure the connection is dropped, so a new connect call is needed before keys
        // work again.
        callback!!.onFailed()
        resetState()
    }

    override fun f(c: g_2?) {}

    override fun g(c: g_2?) {
        // The pairing presenter is built once and reused, so every later g() shows the same
        // instance.
        attachProbe()
    }

    override fun a(c: g_2?, i: Int) {}

    override fun h(c: g_2?) {}

    override fun i(c: g_2?) {}

    override fun a(c: g_2?, r: c_2?) {}

    override fun b(c: g_2?, i: Int) {}

    override fun a(g: g_2?, i: Int, set: Bundle?) {}

    override fun a(g: g_2?, g1: Exception?) {}
    override fun a(device: g_2?, result: EditorInfo?, flag: Boolean, info: ExtractedText?) {

    }

    override fun a(device: g_2?, method: String?, path: Map<String, String>?, `object`: ByteArray?) {
    }

    override val retryDelay: Long
        get() = 7

    override
    val timeout: Long
        get() = 20
    override fun onFinished() {

    }

    override fun onUserInput(userInput: String) {
        // Pairing input is forwarded only when a connection exists. Without one it is silently
        // dropped.
        connection?.a(userInput)
    }

    override fun a(g: g_2?, guestPassword: Boolean) {
    }

    override fun addDevice(device: DiscoveredDevice) {
        // callback!! throws if a device is found before setCallback was called.
        callback!!.addItem(SmartRemoteItem(this, device))
    }

    override fun startSearch() {
        // Repeated searches report onStart only once, until attachContext clears started.
        startOnce()
    }

    override fun getKeyGroups(): Array<RemoteSection> {
        return arrayOf(
            BasicRemoteSection(),
            ButtonGroup(
                mutableListOf<RemoteButton>(
                    RemoteButton("back", "Back"),
                    RemoteButton("home", "Home"),
                    ButtonPresets.dpad(),
                    RemoteButton("vole+", "Vol +"),
                    RemoteButton("vole-", "Vol -")
                )
            )
        )
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    override fun attachContext(context: Context) {
        this.context = context
        // Clearing started lets the next search report onStart again for this context.
        started = false

        super.attach(context)
    }

    override fun release() {
        super.destroy()
    }

    override fun connect(contactableDevice: AndroidTvDevice, forget: Boolean) {
        val gDevice: b_2 = contactableDevice.androidDevice

        // The connection is kept so key, text and intent calls can use it. The callback for it is
        // this object.
        connection = g_2.a(context, gDevice, this)
    }

    override fun disconnect() {
        closeConnection()
    }

    override fun closeConnection() {
        // Errors from d() or e() are swallowed, so resetState always runs and the controller ends
        // up disconnected.
        try {
            connection?.d()
            connection?.e()
        } catch (e: Exception) {
        }

        resetState()
    }

    private fun resetState() {
        connected = false
        connection = null
    }

    override fun sendKey(hexKeyName: String) {
        // Keys are dropped while not connected. This guard is what keeps the connection!! calls
        // below from throwing.
        if (!connected) {
            return
        }

        // Several names share one key code, for example "menu" sends HOME and "exit" sends BACK.
        // Space is typed as text rather than sent as a key code.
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
                // An unmatched name is typed as text only if KeyTextValidator accepts it. Anything
                // else is ignored.
                if (KeyTextValidator.isValid(hexKeyName)) typeText(hexKeyName)
            }
        }
    }

    // press, then release
    private fun sendKeyCode(keyCode: Int) {
        // DOWN then UP is sent, so the receiver sees one complete press.
        connection!!.a(keyCode, KeyEvent.ACTION_DOWN)

        connection!!.a(keyCode, KeyEvent.ACTION_UP)
    }

    private fun launchIntent(intent: Intent) {
        connection!!.a(intent)
    }

    private fun typeText(text: String) {
        connection!!.a(text, 0)
    }

    override fun isConnected(): Boolean {
        return connected
    }

    private fun startOnce() {
        if (!started) {
            started = true
            if (callback != null) {
                callback!!.onStart()
            }
        }
    }

    private var probe: PairingInputPresenter? = null

    private fun attachProbe() {
        if (probe == null) {
            probe = PairingInputPresenter(callback?.context, this, 1)
        }
        // If the callback is null, the presenter gets a null context and no dialog is shown.
        callback?.showDialog(probe!!)
    }

    companion object {
        val tvNames = arrayOf("tv", "tv_box")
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
