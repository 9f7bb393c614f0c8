/*
 * Finds TV boxes over SSDP/DIAL through the inherited discovery flow, skips any that report a
 * fixed internal IP, and controls a chosen box by opening an ADB connection over TCP and sending
 * `input keyevent` shell commands. Connecting runs on a background thread: it opens a socket,
 * loads or creates an ADB key pair in app storage, then does the handshake. Results, dialog
 * changes and the stored connection are handed back to the main thread through Handler posts.
 * Status goes out through the RemoteCallback2 given to setCallback, which also supplies the
 * Context, so it must be set before discovery or connecting. The IP saved in AppPreferences links
 * runs: a successful connect stores it, a cancel clears it, and when it is missing startDiscovery
 * shows the ADB permission dialog.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.adb

import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DIALService
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.SmartRemoteDiscovery
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb.FireStickAdbPermissionPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb.FireStickApprovePresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb.FireStickCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import com.tananaev.adblib.AdbBase64
import com.tananaev.adblib.AdbConnection
import com.tananaev.adblib.AdbCrypto
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class AdbRemoteController : SmartRemoteDiscovery(), RemoteCallback, DeviceConnectListener<ContactableDevice>, FireStickCallback {

    /**
     * Mutable values shared by every instance; changing one at runtime affects all later
     * discoveries and connections.
     */
    companion object {
        var brand = "amazon"
        var deviceType = "tv_box"
        var defaultDeviceName = "Firestick 1"

        var adbPort = 5555
        /**
         * Returned as-is by getPollInterval; the name gives the unit as seconds.
         */
        var pollIntervalSeconds = 8L
        /**
         * Multiplied by 1000 for the socket connect timeout, so the default 3 gives 3000 ms.
         */
        var connectTimeoutSeconds = 3
        var amazonInternalIp = "192.168.49.1"
    }

    private var callback: RemoteCallback2? = null

    /**
     * Set only on the main thread by onConnected and cleared by clearParams; sendKey and
     * isConnected read it.
     */
    private var connected = false

    /**
     * Set when a device reporting the internal IP is found, so the next startDiscovery skips the
     * permission dialog once and then resets the flag.
     */
    private var ignoreNextSearch = false

    /**
     * Created lazily in showDialogOnMain and reused; dismissDialog acts only on this presenter,
     * not on adbDialog.
     */
    private var dialogHolder: FireStickApprovePresenter? = null
    private var adbDialog: FireStickAdbPermissionPresenter? = null // holds the instance

    override fun disconnect() {
        closeConnection()
        clearParams()
    }

    private var deviceId: String? = null // The ID of the firestick that you are pairing to
    private var deviceIp: String? = null // the ip of them
    private var deviceName: String? = null

    /**
     * The superclass reads this value to pace its polling.
     */
    override fun getPollInterval(): Long {
        return pollIntervalSeconds
    }

    /**
     * One basic section plus a row of home, blank, back; the names "home" and "back" match cases
     * in sendKey.
     */
    override fun getKeySections(): Array<RemoteSection> {
        return arrayOf(
                BasicRemoteSection(),
                ButtonGroup(listOf(
                        RemoteButton("home", "home"),
                        ButtonPresets.emptyButton(),
                        RemoteButton("back", "back")))
        )
    }

    override fun registerDiscovery() {
        DiscoveryManager.getInstance().registerDeviceService(DIALService::class.java, SSDPDiscoveryProvider::class.java)
    }

    /**
     * Example: with no saved IP and ignoreNextSearch false, the dialog is shown before searching.
     * With a saved IP, or right after an internal-IP hit, only the flag is reset. The search
     * starts in every case.
     */
    override fun startDiscovery(context: Context) {
        CrashLogger.log("asked to search")
        val prefs = AppPreferences.getInstance()
        var savedFirestickIp: String? = prefs.firestickLastSavedIp

        if (!ignoreNextSearch && savedFirestickIp == null) {
            createAndShowAdbDialog()
        } else {
            ignoreNextSearch = false
        }
        super.startDiscovery(context) // try to find firestick
    }

    private fun stopSearchCallback() {
        callback!!.onStopRequested()
    }

    /* Asks to show the dialog.
         * Create a dialog if the dialog is null */
    private fun createAndShowAdbDialog() {

        // The presenter is built only once and only when the callback can supply a Context.
        if (adbDialog == null && getContext() != null) {
            adbDialog = FireStickAdbPermissionPresenter(getContext()!!, this)
        }

        // Despite its name, closeAdbConnection only forwards the dialog to the callback's
        // onDialogAction.
        closeAdbConnection(adbDialog!!)
    }

    /**
     * Devices that report the amazon internal ip are not counted.
     */
    override fun onDeviceFound(device: DiscoveredDevice) {
        // A device with this IP is not reported. The search is asked to stop, and the next search
        // will not show the permission dialog.
        if (isAmazonInternalIp(device.ip)) {
            ignoreNextSearch = true
            stopSearchCallback()
            return // ignore this device
        }

        CrashLogger.log("report back found device: ${device.friendlyName} and ip: ${device.ip}")
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    override fun stopDiscovery() {
        CrashLogger.log("asked to stop the search")
        super.stopDiscovery()
    }

    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        // Safe-call, so a search that ends before setCallback is silently ignored.
        callback?.onAdapterDone()
    }

    /**
     * Dismissal is posted because onCancel can run from the connect path. Clearing the saved IP
     * makes the next startDiscovery show the permission dialog again.
     */
    override fun onCancel() {
        Handler(Looper.getMainLooper()).post { dismissDialog() }
        val prefs = AppPreferences.getInstance()
        prefs.setFirestickLastSavedIp(null)
        CrashLogger.log("requesting to stop the adbConnection attempt")
        callback?.showError()
        disconnect()
    }

    private fun dismissDialog() {
        dialogHolder?.dismissDialog()
    }

    /**
     * Resets only the connected flag; deviceIp, deviceName and adbConnection keep their values.
     */
    private fun clearParams() {
        connected = false
        CrashLogger.log("clearing params")
    }


    /**
     * Runs on the main thread, posted from onConnectionReady. It needs deviceName and deviceIp set
     * by connect, and stores the IP so the next search can skip the dialog.
     */
    override fun onConnected() {
        CrashLogger.log("reporting adbConnection successful")
        connected = true
        callback?.onRemoteConnected(deviceName!!)

        val prefs = AppPreferences.getInstance()
        prefs.setFirestickLastSavedIp(deviceIp!!)
    }

    /**
     * Code and message are not used; the callback only receives showError.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        CrashLogger.log("reporting adbConnection failed")
        clearParams()
        callback?.showError()
    }

    override fun getIpAddress(): String? {
        return deviceIp
    }

    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        callback?.onDisconnected()
    }

    /**
     * With useSavedIp, the discovered address is replaced by the IP stored at the last successful
     * connect, so that value must exist for the connectAdb call below.
     */
    override fun connect(contactableDevice: ContactableDevice, useSavedIp: Boolean) {
        deviceIp = contactableDevice.connectableDevice.ipAddress
        if (useSavedIp) {
            val prefs = AppPreferences.getInstance()
            deviceIp = prefs.firestickLastSavedIp
        }
        deviceId = contactableDevice.connectableDevice.id
        deviceName = contactableDevice.connectableDevice.friendlyName


        CrashLogger.log("gained ip and friendly name. Trying to connect")
        // ADB keys are kept under the app's private files directory, and the port comes from the
        // shared adbPort.
        connectAdb(deviceIp!!, getContext()!!.filesDir.absolutePath, adbPort)
    }

    private fun isAmazonInternalIp(ip: String): Boolean {
        if (ip.contains(amazonInternalIp)) {
            CrashLogger.log("ATTENTION! user got the amazon internal ip $ip")
            return true
        }
        return false
    }

    /**
     * Written on the main thread through posts and read by sendKeyCode's worker threads; null
     * means keys are silently dropped.
     */
    private var adbConnection: AdbConnection? = null

    override fun closeConnection() {
        adbConnection?.close()
        adbConnection = null
    }

    /**
     * The connected flag is cleared before the thread starts, so sendKey ignores input until the
     * new handshake succeeds.
     */
    private fun connectAdb(host: String, filesDirSource: String, port: Int) {
        clearParams()


        val connectThread = Thread {
            // Runs on the worker, dropping any earlier session before a new socket is opened.
            closeConnection()

            if (Debug.isDebuggerConnected()) {
                Debug.waitForDebugger()
            }

            var socket: Socket? = null
            try {
                socket = Socket()
                // A host that does not answer fails after connectTimeoutSeconds; any failure,
                // including a bad host, takes the cancel path below.
                socket.connect(InetSocketAddress(host, port), connectTimeoutSeconds * 1000)
            } catch (e: Exception) {
                socket?.close()
                // Shows the permission dialog and then runs onCancel on the main thread, which
                // also clears the saved IP.
                resetAndCancelOnMain()
                return@Thread
            }

            // Load the adb key pair, or generate one
            val privateKeyFile = File("$filesDirSource/weedleAdb/private")
            // A load failure (missing or unreadable files) falls through to generating and saving
            // a fresh pair, so the box sees the same key on later runs.
            val publicKeyFile = File("$filesDirSource/weedleAdb/public")
            var kp: AdbCrypto
            try {
                // adblib asks this encoder for Base64 text of key data during the handshake; each
                // such call here also posts the approve dialog so the user can accept on the TV.
                kp = AdbCrypto.loadAdbKeyPair(object : AdbBase64 {
                    override fun encodeToString(bs: ByteArray): String? {
                        val sign = Base64.encodeToString(bs, Base64.NO_WRAP)

                        // Show the dialog asking them to hit OK
                        showDialogOnMain()

                        return sign
                    }
                }, privateKeyFile, publicKeyFile)
            } catch (e: Exception) {
                // Generate a new key
                kp = AdbCrypto.generateAdbKeyPair(object : AdbBase64 {
                    override fun encodeToString(bs: ByteArray): String? {
                        val sign = Base64.encodeToString(bs, Base64.NO_WRAP)

                        // Show the dialog asking them to hit OK
                        showDialogOnMain()

                        return sign
                    }
                })
                // The key directory may not exist on first run, so it is created before saving.
                privateKeyFile.parentFile.mkdirs()
                publicKeyFile.parentFile.mkdirs()
                kp.saveAdbKeyPair(privateKeyFile, publicKeyFile)
            }

            // Wraps the already-connected socket; the handshake happens only in connect() below.
            val connection = AdbConnection.create(socket, kp)

            // Save for later if we are in a happy path
            Handler(Looper.getMainLooper()).post { this.adbConnection = connection }

            // Connect to the adb server
            try {
                // If the handshake throws IOException, the stored connection is dropped, the
                // failure callback is sent and the connection is closed.
                connection.connect()
            } catch (e: IOException) {
                System.out.println(e)
                Handler(Looper.getMainLooper()).post {
                    // The identity check clears the field only if it still holds this connection.
                    // Main-thread posts run in order, so the earlier assignment has already run.
                    if (adbConnection === connection) adbConnection = null
                    dismissDialog()
                    onConnectionFailed(null, e.message)
                }
                try {
                    // Closed on the worker after the failure post; a close error is only printed.
                    connection.close()
                } catch (ce: IOException) {
                    System.out.println(ce)
                }
                return@Thread
            }
            // Reached only after a successful handshake; it posts the rest of the setup to the
            // main thread.
            onConnectionReady(connection)

        }
        connectThread.start()
    }

    private fun resetAndCancelOnMain() {
        Handler(Looper.getMainLooper()).post {
            createAndShowAdbDialog()
            this.onCancel()
        }
    }

    /* Shows the dialog so the user can hit ok */
    private fun showDialogOnMain() {
        // Runs on the main thread because presenter and callback work is done there; the presenter
        // is created once and reused.
        Handler(Looper.getMainLooper()).post {
            if (dialogHolder == null) {
                dialogHolder = FireStickApprovePresenter()
            }

            closeAdbConnection(dialogHolder!!)
        }
    }

    /**
     * Stores the same connection the earlier post set, closes the approve dialog, then reports
     * success through onConnected.
     */
    fun onConnectionReady(connection: AdbConnection) {
        Handler(Looper.getMainLooper()).post {
            adbConnection = connection // save the current adbConnection

            dismissDialog()
            onConnected()
        }
    }

    /**
     * Maps UI key names to `input keyevent` arguments, either symbolic names or numeric codes.
     * Names not listed here are ignored without error.
     */
    override fun sendKey(hexKeyName: String) {
        // Drops input until onConnected has run for the current connection.
        if (!connected) return
        when (hexKeyName) {
            "power" -> sendKeyCode("POWER")
            "back" -> sendKeyCode("4")
            "home" -> sendKeyCode("3")
            "play" -> sendKeyCode("MEDIA_PLAY_PAUSE")
            "ff" -> sendKeyCode("MEDIA_FAST_FORWARD")
            "rew" -> sendKeyCode("MEDIA_REWIND")
            "stop" -> sendKeyCode("MEDIA_STOP")
            "up" -> sendKeyCode("DPAD_UP")
            "down" -> sendKeyCode("DPAD_DOWN")
            "left" -> sendKeyCode("DPAD_LEFT")
            "right" -> sendKeyCode("DPAD_RIGHT")
            "mutee" -> sendKeyCode("164")
            "ok" -> sendKeyCode("DPAD_CENTER")


            "delete", "del", "Delete" -> sendKeyCode("67")
            "space" -> sendKeyCode("62")
            "select" -> sendKeyCode("DPAD_CENTER")
            "a" -> sendKeyCode("29")
            "b" -> sendKeyCode("30")
            "c" -> sendKeyCode("31")
            "d" -> sendKeyCode("32")
            "e" -> sendKeyCode("33")
            "f" -> sendKeyCode("34")
            "g" -> sendKeyCode("35")
            "h" -> sendKeyCode("36")
            "i" -> sendKeyCode("37")
            "j" -> sendKeyCode("38")
            "k" -> sendKeyCode("39")
            "l" -> sendKeyCode("40")
            "m" -> sendKeyCode("41")
            "n" -> sendKeyCode("42")
            "o" -> sendKeyCode("43")
            "p" -> sendKeyCode("44")
            "q" -> sendKeyCode("45")
            "r" -> sendKeyCode("46")
            "s" -> sendKeyCode("47")
            "t" -> sendKeyCode("48")
            "u" -> sendKeyCode("49")
            "v" -> sendKeyCode("50")
            "w" -> sendKeyCode("51")
            "x" -> sendKeyCode("52")
            "y" -> sendKeyCode("53")
            "z" -> sendKeyCode("54")

            "," -> sendKeyCode("55")
            "." -> sendKeyCode("56")
            "/" -> sendKeyCode("76")
            ";" -> sendKeyCode("74")
            "'" -> sendKeyCode("75")
            "[" -> sendKeyCode("71")
            "]" -> sendKeyCode("72")
            "\\" -> sendKeyCode("73")

            "1" -> sendKeyCode("8")
            "2" -> sendKeyCode("9")
            "3" -> sendKeyCode("10")
            "4" -> sendKeyCode("11")
            "5" -> sendKeyCode("12")
            "6" -> sendKeyCode("13")
            "7" -> sendKeyCode("14")
            "8" -> sendKeyCode("15")
            "9" -> sendKeyCode("16")
            "0" -> sendKeyCode("7")

            "+" -> sendKeyCode("81")
            "-" -> sendKeyCode("69")
            "=" -> sendKeyCode("70")
            "@" -> sendKeyCode("77")
            "#" -> sendKeyCode("18")
            "*" -> sendKeyCode("17")

            "vole+" -> sendKeyCode("24")
            "vole-" -> sendKeyCode("25")
            "menu" -> sendKeyCode("82")
        }
    }

    /**
     * Each press starts its own thread and opens a new shell stream, so quick presses may reach
     * the box out of order; failures are only printed.
     */
    private fun sendKeyCode(keyCode: String?) {
        val physicalInputThread = Thread {
            try {
                adbConnection?.open(formatKeyEvent(keyCode))
            } catch (e: Exception) {
                System.out.println(e)
            }
        }
        physicalInputThread.start()
    }

    /**
     * Example: "DPAD_UP" becomes "shell:input keyevent DPAD_UP".
     */
    private fun formatKeyEvent(keycode: String?): String {
        // input keyevent 191
        return "shell:input keyevent $keycode"
    }

    override fun onReset() {

    }

    override fun release() {

    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    /**
     * Hands the given dialog to the UI layer; it does nothing until setCallback has been called.
     */
    private fun closeAdbConnection(dialog: DialogActions) {
        callback?.onDialogAction(dialog)
    }

    override fun isConnected(): Boolean {
        return connected
    }

    /**
     * The Context comes from the callback, so it is null until setCallback is called.
     */
    override fun getContext(): Context? {
        return callback?.context
    }

}
