/*
 * Presents a network TV as a smart remote. It runs device discovery through the inherited
 * SmartRemoteDiscovery and reports found devices and the end of the search to a RemoteCallback2
 * listener. It also turns button ids into key event names and sends them through SoapKeySender.
 * Connecting stores the device address and name, then sends a cancel key as a probe, and
 * SoapKeySender answers through onConnected, onConnectionFailed or onDisconnected, which set or
 * clear the connected flag and the stored address. setCallback must run before discovery reports a
 * device, and sendKey sends nothing until a probe has succeeded.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.keys

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery.SmartRemoteDiscovery
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class SmartRemotePresenter : SmartRemoteDiscovery(), RemoteCallback,
    DeviceConnectListener<ContactableDevice> {


    /**
     * Receives every outward report. It is set by setCallback and read with safe calls everywhere
     * except onDeviceFound, which requires it to be set.
     */
    private var listener: RemoteCallback2? = null

    /**
     * Set to true only by onConnected after a successful probe and cleared by clearParams; sendKey
     * drops every key while it is false.
     */
    private var connected: Boolean = false

    override fun getContext(): Context? =
        listener?.context

    override fun isConnected(): Boolean =
        connected

    /**
     * Copied from the device in connect and read by SoapKeySender through getIpAddress; while it
     * is null, any send reports onDisconnected instead of making a request.
     */
    private var ipAddress: String? = null
    /**
     * Set in connect and handed to the listener when the probe succeeds; clearParams leaves it as
     * it is.
     */
    private var friendlyName: String? = null

    /**
     * Passing this lets the sender read the address and report probe and key results back to this
     * presenter.
     */
    private val soapSender = SoapKeySender(this)


    override fun setCallback(callback: RemoteCallback2) {
        listener = callback
    }

    override fun release() {

    }

    override val title: String
        get() = super<RemoteCallback>.title

    override fun onDialogAction(dialogActions: DialogActions) {
        super<RemoteCallback>.onDialogAction(dialogActions)
    }

    /**
     * One group of four buttons whose ids are keys in sendKey, so the "vole+" button sends
     * NRC_VOLUP-ONOFF and "back" sends NRC_RETURN-ONOFF.
     */
    override fun getKeySections(): Array<RemoteSection> =
        arrayOf(
                ButtonGroup(
                        listOf(
                                RemoteButton("back", "Back"),
                                RemoteButton("home", "Home"),
                                RemoteButton("vole-", "Vol -"),
                                RemoteButton("vole+", "Vol +")
                        )
                )
        )

    override fun registerDiscovery() {
        registerDeviceServices()
    }

    override val timeoutSeconds: Long
        get() = 30

    override fun startDiscovery(context: Context) {
        CrashLogger.log("asked to search")
        super.startDiscovery(context)
    }

    override fun restartSearch() {
        super<RemoteCallback>.restartSearch()
    }

    override fun startSearch() {
        super<DeviceConnectListener>.startSearch()
    }

    /**
     * Wraps each found device together with this presenter in a SmartRemoteItem for the listener;
     * listener!! throws if setCallback has not been called yet.
     */
    override fun onDeviceFound(device: DiscoveredDevice) {
        CrashLogger.log("report back found device: ${device.friendlyName} and ip: ${device.ip}")
        listener!!.onRemoteDiscovered(SmartRemoteItem(this, device))
    }


    override fun stopDiscovery() {
        CrashLogger.log("asked to stop the search")
        super.stopDiscovery()
    }

    /**
     * The end of the search is passed on as onAdapterDone; with no listener set it is dropped.
     */
    override fun onSearchEnded() {
        CrashLogger.log("reporting back the search has ended (from the connect sdk)")
        listener?.onAdapterDone()
    }

    /**
     * Only notifies the listener; unlike disconnect, it keeps the stored address and the connected
     * flag.
     */
    override fun cancelConnect() {
        CrashLogger.log("requesting to stop the connection attempt")
        endSession()
    }

    /**
     * State is cleared before notifying, so a listener that reads isConnected or getIpAddress
     * during onDisconnected already sees false and null.
     */
    override fun disconnect() {
        clearParams()
        endSession()
    }

    private fun endSession() {
        listener?.onDisconnected()

    }

    private fun clearParams() {
        connected = false
        ipAddress = null
        CrashLogger.log("clearing params")
    }

    /**
     * Reached when the probe sent by connect gets a 200 reply; friendlyName!! relies on connect
     * having set the name first.
     */
    override fun onConnected() {
        CrashLogger.log("reporting connection successful")
        connected = true
        listener?.onRemoteConnected(friendlyName!!)
    }

    /**
     * Called for a non-200 probe reply or for any network failure, including failures during later
     * key sends; code and message are not used.
     */
    override fun onConnectionFailed(code: Int?, message: String?) {
        CrashLogger.log("reporting connection failed")
        clearParams()
        listener?.showError()
    }

    override fun getIpAddress(): String? = ipAddress

    /**
     * Called by SoapKeySender when a key send gets a non-200 reply or no address is stored; it
     * resets state, then tells the listener.
     */
    override fun onDisconnected() {
        CrashLogger.log("on disconnected")
        clearParams()
        endSession()
    }

    /**
     * Each call overwrites the stored address and name before probing. The result arrives later on
     * the main thread through onConnected or onConnectionFailed, so isConnected stays false until
     * then.
     */
    override fun connect(contactableDevice: ContactableDevice, retry: Boolean) {
        ipAddress = contactableDevice.connectableDevice.ipAddress
        friendlyName = contactableDevice.connectableDevice.friendlyName
        CrashLogger.log("gained ip and friendly name. Trying to connect")
        soapSender.sendCancel()
    }

    /**
     * Maps a button id to the device's key event name. Several ids share one event: "back" and
     * "return" both send NRC_RETURN-ONOFF, and "apps" and "guide" both send NRC_EPG-ONOFF. An id
     * with no branch sends nothing. The two product_id values make SoapKeySender build an app
     * launch request instead of a key event.
     */
    override fun sendKey(hexKeyName: String) {
        if(!connected) return
        when (hexKeyName) {
            "0" -> sendKeyCode("NRC_D0-ONOFF")
            "1" -> sendKeyCode("NRC_D1-ONOFF")
            "2" -> sendKeyCode("NRC_D2-ONOFF")
            "3" -> sendKeyCode("NRC_D3-ONOFF")
            "4" -> sendKeyCode("NRC_D4-ONOFF")
            "5" -> sendKeyCode("NRC_D5-ONOFF")
            "6" -> sendKeyCode("NRC_D6-ONOFF")
            "7" -> sendKeyCode("NRC_D7-ONOFF")
            "8" -> sendKeyCode("NRC_D8-ONOFF")
            "9" -> sendKeyCode("NRC_D9-ONOFF")
            "rec" -> sendKeyCode("NRC_REC-ONOFF")
            "red" -> sendKeyCode("NRC_RED-ONOFF")
            "r_screen" -> sendKeyCode("NRC_R_SCREEN-ONOFF")
            "ez_sync" -> sendKeyCode("NRC_EZ_SYNC-ONOFF")
            "option" -> sendKeyCode("NRC_SUBMENU-ONOFF")
            "ttv_txt" -> sendKeyCode("NRC_TEXT-ONOFF")
            "pictai" -> sendKeyCode("NRC_PICTAI-ONOFF")
            "return" -> sendKeyCode("NRC_RETURN-ONOFF")
            "select" -> sendKeyCode("NRC_ENTER-ONOFF")
            "yellow" -> sendKeyCode("NRC_YELLOW-ONOFF")
            "disp_mode_asp_ratio" -> sendKeyCode("NRC_DISP_MODE-ONOFF")
            "power_2" -> sendKeyCode("NRC_TV-ONOFF")
            "chan_down_2" -> sendKeyCode("NRC_DMS_CH_DOWN-ONOFF")
            "3d" -> sendKeyCode("NRC_3D-ONOFF")
            "bd" -> sendKeyCode("NRC_BD-ONOFF")
            "cc" -> sendKeyCode("NRC_CC-ONOFF")
            "ff" -> sendKeyCode("NRC_FF-ONOFF")
            "sd" -> sendKeyCode("NRC_SD_CARD-ONOFF")
            "up" -> sendKeyCode("NRC_UP-ONOFF")
            "eco" -> sendKeyCode("NRC_ECO-ONOFF")
            "end" -> sendKeyCode("NRC_SKIP_NEXT-ONOFF")
            "fav" -> sendKeyCode("NRC_FAVORITE-ONOFF")
            "mpx" -> sendKeyCode("NRC_MPX-ONOFF")
            "pnr" -> sendKeyCode("NRC_P_NR-ONOFF")
            "rew" -> sendKeyCode("NRC_REW-ONOFF")
            "tvv" -> sendKeyCode("NRC_TV-ONOFF")
            "vod" -> sendKeyCode("NRC_VOD-ONOFF")
            "apps" -> sendKeyCode("NRC_EPG-ONOFF")
            "back" -> sendKeyCode("NRC_RETURN-ONOFF")
            "blue" -> sendKeyCode("NRC_BLUE-ONOFF")
            "data" -> sendKeyCode("NRC_DATA-ONOFF")
            "diga" -> sendKeyCode("NRC_DIGA_CTL-ONOFF")
            "down" -> sendKeyCode("NRC_DOWN-ONOFF")
            "exit" -> sendKeyCode("NRC_CANCEL-ONOFF")
            "game" -> sendKeyCode("NRC_GAME-ONOFF")
            "hold" -> sendKeyCode("NRC_HOLD-ONOFF")
            "home" -> sendKeyCode("NRC_HOME-ONOFF")
            "info" -> sendKeyCode("NRC_INFO-ONOFF")
            "left" -> sendKeyCode("NRC_LEFT-ONOFF")
            "link" -> sendKeyCode("NRC_VIERA_LINK-ONOFF")
            "menu" -> sendKeyCode("NRC_MENU-ONOFF")
            "play" -> sendKeyCode("NRC_PLAY-ONOFF")
            "prog" -> sendKeyCode("NRC_PROG-ONOFF")
            "snap" -> sendKeyCode("NRC_SAP-ONOFF")
            "srcc" -> sendKeyCode("NRC_CHG_INPUT-ONOFF")
            "stop" -> sendKeyCode("NRC_STOP-ONOFF")
            "sttl" -> sendKeyCode("NRC_STTL-ONOFF")
            "swap" -> sendKeyCode("NRC_SWAP-ONOFF")
            "drive" -> sendKeyCode("NRC_DRIVE-ONOFF")
            "enter" -> sendKeyCode("NRC_ENTER-ONOFF")
            "green" -> sendKeyCode("NRC_GREEN-ONOFF")
            "guide" -> sendKeyCode("NRC_EPG-ONOFF")
            "index" -> sendKeyCode("NRC_INDEX-ONOFF")
            "mutee" -> sendKeyCode("NRC_MUTE-ONOFF")
            "pause" -> sendKeyCode("NRC_PAUSE-ONOFF")
            "power" -> sendKeyCode("NRC_POWER-ONOFF")
            "right" -> sendKeyCode("NRC_RIGHT-ONOFF")
            "split" -> sendKeyCode("NRC_SPLIT-ONOFF")
            "start" -> sendKeyCode("NRC_SKIP_PREV-ONOFF")
            "tools" -> sendKeyCode("NRC_VTOOLS-ONOFF")
            "vole+" -> sendKeyCode("NRC_VOLUP-ONOFF")
            "vole-" -> sendKeyCode("NRC_VOLDOWN-ONOFF")
            "internet" -> sendKeyCode("NRC_INTERNET-ONOFF")
            "chan_up" -> sendKeyCode("NRC_CH_UP-ONOFF")
            "reclist" -> sendKeyCode("NRC_RECLIST-ONOFF")
            "recorded_tv" -> sendKeyCode("product_id=0387878700000013")
            "chan_down" -> sendKeyCode("NRC_CH_DOWN-ONOFF")
            "chan_up_2" -> sendKeyCode("NRC_DMS_CH_UP-ONOFF")
            "30s_skip" -> sendKeyCode("NRC_30S_SKIP-ONOFF")
            "off_timer" -> sendKeyCode("NRC_OFFTIMER-ONOFF")
            "netflix" -> sendKeyCode("product_id=0010000200000001")
            "network" -> sendKeyCode("NRC_CHG_NETWORK-ONOFF")
            "last_view" -> sendKeyCode("NRC_R_TUNE-ONOFF")
        }
    }

    /**
     * Every send from here uses connect=false, so a non-200 reply is treated as a lost connection
     * rather than a failed connect.
     */
    private fun sendKeyCode(key: String) {
        println("sending key: $key)")
        soapSender.sendRequest(key)
    }


}
