/*
 * Drives a set-top box remote. Discovery offers the saved device, then a local device, then
 * anything the base discovery finds, each wrapped for the view. Connecting uses a device that has
 * both a name and an IP. Otherwise it opens an instructions dialog whose submitted IP starts the
 * connection. Connection results arrive through the override callbacks, which update `connected`,
 * `deviceIp` and the dialog and then notify the view. Key names are translated into integer codes
 * sent through the single SmartRemoteController2 instance. setCallback must run before discovery
 * or connecting, since several paths dereference `view` with `!!`.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.LocalDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.NamedDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.InstructionsDialog
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteBase
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import java.util.Random

class SmartRemoteController :
    RemoteBase(), RemoteCallback, DeviceConnectListener<DiscoveredDevice>, InstructionsDialog.InstructionsDialogListener {

    /**
     * Set only by setCallback; onDeviceFound, showConnectionPrompt and showInstructions throw if
     * it is still null.
     */
    private var view: RemoteCallback2? = null
    /**
     * True from onConnected until clearParams; while false, sendKey sends nothing.
     */
    private var connected: Boolean = false
    /**
     * Holds the requested IP during a connection attempt, is replaced by the connection's remote
     * address on success, and becomes null on failure or disconnect; getIpAddress returns it.
     */
    private var deviceIp: String? = null
    /**
     * Set by startConnection and never cleared by clearParams; onConnected requires it to be
     * non-null.
     */
    private var deviceName: String? = null
    /**
     * Every connect, cancel, disconnect, save and key send goes through this one instance.
     */
    private var connection: SmartRemoteController2 = SmartRemoteController2(this)
    /**
     * Built on the first prompt and reused afterwards; it is closed on connect, failure and
     * disconnect.
     */
    private var instructionsDialog: InstructionsDialog? = null

    override fun getKeySections(): Array<RemoteSection> =
        arrayOf(
            ButtonGroup(listOf(
                RemoteButton("back", "Back"),
                RemoteButton("sky", "Sky"),
                RemoteButton("home", "Home"))))


    /**
     * The saved device is offered first, but only when both the stored name and IP are non-empty;
     * the local device always follows, and base discovery runs last.
     */
    override fun startDiscovery(context: Context)
    {
        CrashLogger.log("asked to search")

        val preferences = AppPreferences.getInstance()

        val oldDeviceName = preferences.skyLastRemoteName
        val oldDeviceIp = preferences.skyLastRemoteIp


        if(hasSavedDevice(oldDeviceName, oldDeviceIp))
            onDeviceFound(NamedDevice(oldDeviceName, oldDeviceIp))

        onDeviceFound(LocalDevice(context))
        super.startDiscovery(context)
    }

    override fun onSearchEnded() {
        view?.onAdapterDone()
    }

    override fun onDeviceFound(device: DiscoveredDevice) {
        CrashLogger.log("report back found device: " + device.friendlyName + " and ip: "  + device.ip)
        // Requires setCallback to have run, or this throws.
        view!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    private fun hasSavedDevice(lastDeviceName: String, lastDeviceIp: String) =
        lastDeviceName != "" && lastDeviceIp != ""

    /**
     * A device missing either its name or its IP goes to the prompt, and onIpSubmitted continues
     * from there.
     */
    override fun connect(contactableDevice: DiscoveredDevice, afterFailure: Boolean) {
            if(hasSavedDevice(contactableDevice.friendlyName, contactableDevice.ip))
                startConnection(deviceName = contactableDevice.friendlyName, deviceIp = contactableDevice.ip)
            else
                showConnectionPrompt()
    }

    private fun showConnectionPrompt()
    {
        // Without a context no dialog can be built, so the view shows an error instead.
        if(view!!.context == null)
            view!!.showError()
        else
        {
            view!!.cancelTimeout()
            showInstructions(view!!.context!!)
        }
    }

    private fun showInstructions(context : Context)
    {
        // Only the first call's context and listener are used; later calls reuse the same dialog.
        if(instructionsDialog == null)
            instructionsDialog = InstructionsDialog(context,
                this,
                R.drawable.instructions_sky,
                "https://media.example/smart_remotes_instructions_srcs/instr_sky_uk.webm",
                R.string.sky_instructions_2
            )

        view!!.onDialogAction(instructionsDialog!!)
    }

    override fun onIpSubmitted(ip: String) {
            // Produces names such as "sky_42", since nextInt(100) returns 0 through 99.
            startConnection(deviceName = deviceNamePrefix + "_" + Random().nextInt(100), deviceIp = ip)
    }

    private fun startConnection(deviceName: String, deviceIp: String)
    {
        this.deviceIp = deviceIp
        this.deviceName = deviceName
        connection.connect()
    }

    override fun stopDiscovery() {
        CrashLogger.log("asked to stop the search")
        super.stopDiscovery()
    }

    override fun cancelConnect() {
        // Cancels an attempt with disconnect(), whereas disconnect() below uses stopAndNotify().
        connection.disconnect()
        CrashLogger.log("requesting to stop the connection attempt")
    }

    override fun disconnect() {
        connection.stopAndNotify()
    }

    private fun clearParams()
    {
        // Leaves deviceName unchanged.
        connected = false
        deviceIp = null
        CrashLogger.log("clearing params")
    }

    override fun onConnected() {
        CrashLogger.log("reporting connection successful")

        connected = true
        instructionsDialog?.close()

        // The address the connection reports replaces the IP that was submitted, and that address
        // is what gets saved with the name.
        deviceIp = connection.remoteAddress

        if(deviceIp == null)
            deviceIp = connection.remoteAddress

        connection.saveLastDevice(deviceName!!, deviceIp!!)

        view?.onRemoteConnected(deviceName!!)
    }


    override fun onConnectionFailed(errorRes: Int?, message: String?) {
        // The dialog is closed first, so a failed attempt never leaves it open above the error.
        dismissInstructions()
        reportConnectionFailed(errorRes, message)
    }

    private fun dismissInstructions() {
        instructionsDialog?.close()
    }

    /**
     * These defaults apply only when arguments are omitted, as in onDismissed; onConnectionFailed
     * passes its values through, including nulls.
     */
    private fun reportConnectionFailed(error: Int? = R.string.error_cant_connect_smart_remote, detail: String? = null) {
        CrashLogger.log("reporting connection failed")
        clearParams()
        view?.showError(error, detail)
    }

    override fun getIpAddress(): String? {
        return deviceIp
    }

    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        instructionsDialog?.close()
        view?.onDisconnected()
    }

    override fun onDismissed() {
        // Closing the dialog without submitting is reported as a failed connection with the
        // default message.
        reportConnectionFailed()
    }

    override fun sendKey(hexKeyName: String) {
        // Maps remote key names to the box's key codes
        if(connected)
            // Unknown names are ignored, and several names share a code: "back", "back_up" and
            // "exit" all send 2, and "search" and "services" both send 10.
            when(hexKeyName)
            {
                "0" -> sendKey(48)
                "1" -> sendKey(49)
                "2" -> sendKey(50)
                "3" -> sendKey(51)
                "4" -> sendKey(52)
                "5" -> sendKey(53)
                "6" -> sendKey(54)
                "7" -> sendKey(55)
                "8" -> sendKey(56)
                "9" -> sendKey(57)
                "rec" -> sendKey(67)
                "red" -> sendKey(32)
                "power" -> sendKey(0)
                "chan_up" -> sendKey(6)
                "chan_down" -> sendKey(7)
                "select"                 -> sendKey(1)
                "back", "back_up", "exit" -> sendKey(2)
                "help"      -> sendKey(9)
                "up"        -> sendKey(16)
                "down"      -> sendKey(17)
                "left"      -> sendKey(18)
                "right"     -> sendKey(19)
                "side_bar"    -> sendKey(8)
                "search"     -> sendKey(10)
                "home"        -> sendKey(11)
                "services"   -> sendKey(10)
                "interactive"-> sendKey(8)
                "tv_guide"   -> sendKey(11)
                "i"       -> sendKey(14)
                "text"       -> sendKey(15)
                "box_office" -> sendKey(240)
                "sky"        -> sendKey(241)
                "play"       -> sendKey(64)
                "pause"      -> sendKey(65)
                "stop"       -> sendKey(66)
                "rew"        -> sendKey(71)
                "ff"         -> sendKey(69)
                "green"      -> sendKey(33)
                "blue"       -> sendKey(35)
                "yellow"     -> sendKey(34)
            }
    }

    /**
     * The Int overload is separate from the String entry point, so the mapping above never
     * recurses on names.
     */
    private fun sendKey(keyCode: Int) {
        connection.sendCommand(keyCode)
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.view = callback
    }

    /**
     * Reports 15 seconds, taken from the companion constant.
     */
    override val timeoutSeconds: Long get() = connectTimeout

    override fun isConnected(): Boolean = connected

    override fun getContext(): Context? = view?.context

    override fun onReset()  {}
    override fun release() {}

    companion object {
        /**
         * Used by onIpSubmitted to build generated device names.
         */
        val deviceNamePrefix = "sky"
        val cableName = "cable"

        private val connectTimeout = 15L
    }
}
