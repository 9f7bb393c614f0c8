/*
 * Bridges the app's smart-remote framework to Roku devices through Connect SDK. Discovery
 * registers the Roku service with SSDP, reports each found device as a SmartRemoteItem through the
 * callback, and signals when the search ends. Connecting attaches this adapter as the device
 * listener. When the device becomes ready, the Roku service is captured and the connected flag is
 * set, after which sendKey turns key names into text input, key, media, volume, channel or power
 * commands. Disconnection, connection failure and explicit close all clear the shared roku, device
 * and connected state through resetState.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.roku

import android.content.Context
import android.util.Log

import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.RokuService
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.KeyTextValidator
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.SmartRemoteDiscovery
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

class RokuRemoteAdapter : SmartRemoteDiscovery(), ConnectableDeviceListener, DeviceConnectListener<ContactableDevice> {

    /**
     * Set only in onDeviceReady and cleared by resetState; sendKey dereferences it with !!, so it
     * relies on connected being true only while this is non-null.
     */
    private var roku: RokuService? = null
    /**
     * Guards sendKey; true from the moment onDeviceReady finds a Roku service until the next
     * resetState.
     */
    private var connected = false
    private var device: ConnectableDevice? = null
    private var callback: RemoteCallback2? = null
    /**
     * Assigned in startDiscovery; reading it before discovery has started throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * One shared listener is passed to every key, media, volume, channel and power command, so all
     * their results end in the same debug logging.
     */
    private var messageListener: WebAppSession.MessageListener = RokuMessageListener()


    override fun registerDiscovery() {
        // Tells the DiscoveryManager singleton to look for RokuService devices over SSDP, which is
        // what lets discovery surface Roku devices.
        DiscoveryManager.getInstance().registerDeviceService(RokuService::class.java, SSDPDiscoveryProvider::class.java)
    }

    override fun onDeviceFound(device: DiscoveredDevice) {
        // Uses !!, so a device found before setCallback has been called throws
        // NullPointerException.
        callback!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }

    override fun onSearchEnded() {
        callback?.onAdapterDone()
    }

    override fun setCallback(callback: RemoteCallback2) {
        this.callback = callback
    }

    override fun startDiscovery(context: Context) {
        this.context = context
        super.startDiscovery(context)
    }

    override fun stopDiscovery() {
        super.stopDiscovery()
    }

    override fun connect(contactableDevice: ContactableDevice, retry: Boolean) {
        // Stores the device and registers this adapter as its listener before connecting, so
        // onDeviceReady, onConnectionFailed and the other listener methods reach this object.
        device = contactableDevice.connectableDevice
        device!!.addListener(this)
        device!!.connect()
    }

    override fun disconnect() {
        closeConnection()
    }

    override fun closeConnection() {
        // Each teardown step is null-safe and any exception is swallowed, so resetState below
        // still runs even if cancelling pairing or disconnecting throws.
        try {
            device?.cancelPairing()
            device?.disconnect()
            roku?.disconnect()
        } catch (e: java.lang.Exception) {}
        resetState()
    }

    private fun resetState() {
        connected = false
        roku = null
        device = null
    }

    override fun sendKey(hexKeyName: String) {
        // Keys sent before onDeviceReady or after a reset are dropped silently.
        if (!connected) return
        // Single characters and the delete and enter names go through text input. Navigation,
        // media, volume and power names use the Roku key and media controls with the shared
        // listener. The streaming names launch a channel by its string id.
        when (hexKeyName) {
            " ", "space" -> roku!!.textInputControl.sendText(" ")
            "0" -> roku!!.textInputControl.sendText("0")
            "1" -> roku!!.textInputControl.sendText("1")
            "2" -> roku!!.textInputControl.sendText("2")
            "3" -> roku!!.textInputControl.sendText("3")
            "4" -> roku!!.textInputControl.sendText("4")
            "5" -> roku!!.textInputControl.sendText("5")
            "6" -> roku!!.textInputControl.sendText("6")
            "7" -> roku!!.textInputControl.sendText("7")
            "8" -> roku!!.textInputControl.sendText("8")
            "9" -> roku!!.textInputControl.sendText("9")
            "-" -> roku!!.textInputControl.sendText("-")
            "=" -> roku!!.textInputControl.sendText("=")
            "[" -> roku!!.textInputControl.sendText("[")
            "]" -> roku!!.textInputControl.sendText("]")
            "\\" -> roku!!.textInputControl.sendText("\\")
            ";" -> roku!!.textInputControl.sendText(";")
            "@" -> roku!!.textInputControl.sendText("@")
            "delete","del","backspace" -> roku!!.textInputControl.sendDelete()
            "enter" -> roku!!.textInputControl.sendEnter()

            "left" -> roku!!.keyControl.left(messageListener)
            "right" -> roku!!.keyControl.right(messageListener)
            "select","ok" -> roku!!.keyControl.ok(messageListener)
            "up" -> roku!!.keyControl.up(messageListener)
            "instantReplay" -> roku!!.instantReplay(messageListener)
            "home" -> roku!!.keyControl.home(messageListener)
            "ff" -> roku!!.mediaControl.fastForward(messageListener)
            "rew" -> roku!!.mediaControl.rewind(messageListener)
            "back" -> roku!!.keyControl.back(messageListener)
            "down" -> roku!!.keyControl.down(messageListener)
            "vole-" -> roku!!.volDown(messageListener)
            "vole+" -> roku!!.volUp(messageListener)
            "play" -> roku!!.mediaControl.play(messageListener)
            "astrix" -> roku!!.astrix(messageListener)
            "mutee" -> roku!!.volMute(messageListener)

            "netflix" -> roku!!.launchChannel("12", messageListener)
            "amazon" -> roku!!.launchChannel("13", messageListener)
            "iplayer" -> roku!!.launchChannel("11703", messageListener)
            "itvhub" -> roku!!.launchChannel("42329", messageListener)
            "youtube" -> roku!!.launchChannel("837", messageListener)
            "crackle" -> roku!!.launchChannel("837", messageListener)
            "nowtv" -> roku!!.launchChannel("20242", messageListener)
            "powere" -> roku!!.powerOff(messageListener)

            else -> {
                // Any other name is typed as text only if KeyTextValidator accepts it, otherwise
                // nothing is sent; for example "a" reaches this branch and is sent only if the
                // validator allows it.
                if (KeyTextValidator.isValid(hexKeyName))
                    roku!!.textInputControl.sendText(hexKeyName)
            }

        }
    }

    override fun getKeySections(): Array<RemoteSection> {

        // Returns the basic section plus one extra row: back, home, an empty placeholder, then
        // volume up and down, whose ids match the "vole+" and "vole-" cases in sendKey.
        return arrayOf(
            BasicRemoteSection(),
            ButtonGroup(listOf(
                RemoteButton("back", "Back"),
                RemoteButton("home", "Home"),
                ButtonPresets.emptyButton(),
                RemoteButton("vole+", "Vol +"),
                RemoteButton("vole-", "Vol -")

            ))
        )
    }


    override fun onDeviceReady(device: ConnectableDevice) {
        val services = device.services
        // Scans every service on the device and adopts the one whose serviceName is "Roku"; if
        // none matches, the adapter stays disconnected and onRemoteConnected is never called. The
        // cast assumes that service is a RokuService.
        for (service in services) {
            if (service.serviceName == "Roku") {
                roku = service as RokuService
                connected = true
                subscribeTextInput()
                callback!!.onRemoteConnected(device.friendlyName)
            }
        }
    }

    private fun subscribeTextInput() {
        // Subscribes to text input status right after the service is adopted; the handlers do
        // nothing with what they receive.
        roku!!.subscribeTextInputStatus(object : TextInputControl.TextInputStatusListener {
            override fun onSuccess(info: TextInputStatusInfo?) {
                // text input status is not used
            }

            override fun onError(error: ServiceCommandError?) {

            }
        })
    }

    override fun onDeviceDisconnected(device: ConnectableDevice) {
        // Notifies the callback before clearing state; because of !!, a missing callback throws
        // before resetState runs.
        callback!!.onDisconnected()
        resetState()
    }

    override fun onPairingRequired(device: ConnectableDevice, service: DeviceService, pairingType: DeviceService.PairingType) {
        println(service)
    }

    override fun onCapabilityUpdated(device: ConnectableDevice, added: List<String>, removed: List<String>) {
        println(removed)
    }

    override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
        println(error)
        // State is cleared before showError, so isConnected already reports false while the
        // callback handles the failure.
        resetState()
        callback?.showError()
    }

    override fun isConnected(): Boolean = connected

    override fun onReset() {

    }

    /**
     * Returns 10; how that number is interpreted is up to the caller.
     */
    override fun getPollInterval(): Long = 10L

    /**
     * Receives the outcome of every command sent from sendKey and only logs success or failure
     * under the "remote_dbg" tag; no result is passed on to the callback.
     */
    class RokuMessageListener: WebAppSession.MessageListener {
        override fun onMessage(message: Any?) {
            Log.d("remote_dbg","success roku adapter")
        }

        override fun onSuccess(result: Any?) {
            Log.d("remote_dbg","success roku adapter")
        }

        override fun onError(error: ServiceCommandError?) {
            Log.d("remote_dbg","failure roku adapter")
        }

    }

    companion object

}
