package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import android.content.Context
import android.util.Log
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.remotes.SmartRemoteItem
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class AppleTvRemote : AppleTvDiscovery(), DeviceConnectListener<SmartRemoteDevice>,
  AppleTvLogin.AppleTvLoginCallback,
  PairingCallback {

  /** to access the remote */
  private var callback: RemoteCallback2? = null
  /** to report device as connected once tested */
  private var connected = false
  private var pendingAddress: String? = null
  /** dialog to show to user */
  private var instructionsDialog: AppleTvDialog? = null
  /** the listed name of the connected device, which the search matches on the next start */
  private var deviceId: String? = null

  private lateinit var appleTvLogin: AppleTvLogin
  private lateinit var appleTvPair: PairingManager
  private lateinit var volleyConnector: AppleTvVolleyConnector

  /**
   * Value in seconds: 120.
   */
  override val timeoutSeconds: Long
    get() = 120

  private fun initHelpers() {
    AppleTvVolleyConnector.initialize(resolveLocalAddress())
    // Both initializers take the callback's context, so this must run after the callback is set; a
    // missing context throws here.
    super.initialize(resolveLocalAddress()!!)
    appleTvLogin = AppleTvLogin(this@AppleTvRemote)
    appleTvPair = PairingManager(this@AppleTvRemote)
    volleyConnector = AppleTvVolleyConnector.getInstance()
  }

  override fun startDiscovery(context: Context) {
    CrashLogger.log("apple tv asked to search")
    super.startDiscovery(context)
  }

  override fun stopDiscovery() {
    CrashLogger.log("asked to stop the search")
    super.stopDiscovery()
  }

  override fun closeConnection() {
    // A new discovery drops the previous connection state and stops any pairing in progress.
    clearParams()
    stopPairingAttempt()
  }

  override fun onSearchEnded() {
    CrashLogger.log("reporting back the search has ended (apple search adapter)")
    callback?.onAdapterDone()
  }

  override fun disconnect() {
    appleTvPair.stopPairing()
    releaseMulticastLock()
  }

  /** called when click cancel while trying to connect to device */
  override fun cancelConnect() {
    CrashLogger.log("requesting to stop the connection attempt")
    stopPairingAttempt()
  }

  override fun onDeviceFound(device: DiscoveredDevice) {
    CrashLogger.log("report back found device: " + device.friendlyName + " and ip: " + device.ip)
    // Throws if a device is found before a callback is set.
    callback!!.onRemoteDiscovered(SmartRemoteItem(this@AppleTvRemote, device))
  }

  /** clear the connection state */
  private fun clearParams() {
    CrashLogger.log("apple adapter clearing params")
    connected = false
    pendingAddress = null
    deviceId = null
  }

  private fun stopPairingAttempt() {
    if (callback != null) {
      callback!!.cancelTimeout()
    }
  }

  /**
   * marks the device as connected, dismisses the instructions dialog and reports the connection
   */
  fun acquireMulticastLock() {
    CrashLogger.log("reporting connection successful")
    connected = true
    if (instructionsDialog != null) {
      instructionsDialog!!.dismissDialog()
    }
    if (callback != null) {
      // deviceId is set when a device is selected, so this throws if it is reached before any
      // selection.
      callback!!.onRemoteConnected(deviceId!!)
    }
  }

  /**
   * once an apple device is clicked in the search
   * @param connectableAppleTvDeviceHolder the device that was selected
   */
  override fun connect(connectableAppleTvDeviceHolder: SmartRemoteDevice, paired: Boolean) {
    deviceId = connectableAppleTvDeviceHolder.friendlyName
    appleTvLogin.login(connectableAppleTvDeviceHolder)
  }

  override fun onLoginResult(loggedIn: Boolean) {
    if (!loggedIn) {
      // Login failed, so pairing starts and the instructions dialog is shown; a successful pairing
      // calls login again.
      appleTvPair.startPairing(getLocalAddress()!!)
      attachInstructions()
    } else {
      acquireMulticastLock()
    }
  }

  /**
   * called when the login failed. shows the pairing instructions dialog
   */
  private fun attachInstructions() {
    if (callback == null) {
      return
    }
    if (instructionsDialog == null) {
      if (callback?.context != null) {
        instructionsDialog = AppleTvDialog(callback?.context!!)
      }
    }
    // Throws when the callback has no context and no dialog was created earlier.
    callback!!.onDialogAction(instructionsDialog!!)
  }

  override fun onDevicePaired(device: SmartRemoteDevice?) {
    appleTvLogin.login(device!!)
  }

  /**
   * call this to send a command to TV once connected
   * @param hexKeyName the name of the key pressed
   */
  override fun sendKey(hexKeyName: String) {
    // Keys pressed before login succeeds are dropped.
    if (!connected) {
      return
    }
    when (hexKeyName) {
      "up" -> {
        sendCommand("up")
      }
      "down" -> {
        sendCommand("down")
      }
      "left" -> {
        sendCommand("left")
      }
      "right" -> {
        sendCommand("right")
      }
      "select" -> {
        sendCommand("select")
      }
      "menu" -> {
        sendCommand("menu")
      }
      "back" -> {
        sendCommand("menu")
      }
      "play" -> {
        volleyConnector.sendPlayPause()
      }
    }
  }

  /**
   * sends a key command to tv
   * @param keyName the type of the key name to send to tv
   */
  private fun sendCommand(keyName: String) {
    Log.d("remote_dev", "sending key: " + keyName + ")")
    volleyConnector.sendPromptInput(keyName)
  }

  /**
   * @return the context of the attached callback, if any
   */
  fun resolveLocalAddress(): Context? {
    return callback?.context
  }

  /**
   * Setting the callback also rebuilds the login, pairing and connector helpers each time.
   */
  override fun setCallback(callback: RemoteCallback2) {
    this.callback = callback
    initHelpers()
  }

  override fun isConnected(): Boolean {
    return connected
  }

  companion object
}
