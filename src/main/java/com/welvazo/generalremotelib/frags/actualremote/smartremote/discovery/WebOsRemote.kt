/*
 * Connects the smart-remote screens to LG webOS TVs through Connect SDK. registerDiscovery adds
 * the webOS service to SSDP discovery, and each found device is handed to the callback as a
 * SmartRemoteItem. connect registers this object as the device listener and starts the connection.
 * If the SDK asks for pairing, a PIN prompt is shown and the PIN returns through onPinEntered;
 * onDeviceReady then stores the webOS service and sets connected. sendKey turns key names into
 * key, media, TV, volume, power or text commands, and a disconnect or failure clears the state
 * before telling the callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.discovery

import android.content.Context
import android.os.Handler
import android.util.Log
import com.connectsdk.core.TextInputStatusInfo
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.device.ConnectableDeviceListener
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider
import com.connectsdk.service.DeviceService
import com.connectsdk.service.WebOSTVService
import com.connectsdk.service.capability.TextInputControl
import com.connectsdk.service.command.ServiceCommandError
import com.connectsdk.service.sessions.WebAppSession
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback2
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.RemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.basic.BasicRemoteSection
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonGroup
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.ButtonPresets
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.ContactableDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.KeyTextValidator
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingInputPresenter
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

/**
 * One object acts for discovery, Connect SDK device events, the app's connect contract and PIN
 * entry, so the fields below are shared by all of those paths.
 */
class WebOsRemote : SmartRemoteDiscovery(), ConnectableDeviceListener, DeviceConnectListener<ContactableDevice>,
  PairingCallback {

  companion object {
  }

  /**
   * Set only in onDeviceReady and cleared in resetState; every sendKey branch uses it with !!, and
   * the connected check at the top of sendKey guards that.
   */
  private var webOsService: WebOSTVService? = null
  private var connected = false
  private var device: ConnectableDevice? = null
  private var callback: RemoteCallback2? = null
  private var context: Context? = null

  private var pairingInput: PairingInputPresenter? = null
  /**
   * Local record of the mute state, flipped on each "mutee" press; the TV's real state is never
   * read back here.
   */
  private var muted = false
  private val handler = Handler()

  /**
   * A single listener is passed to every key command, so all command outcomes end up in the same
   * log-only handlers.
   */
  private val messageListener: WebAppSession.MessageListener = LogMessageListener()

  override fun startSearch() {
    super.startSearch()
  }

  override fun getKeySections(): Array<RemoteSection> =
    arrayOf(
      BasicRemoteSection(), ButtonGroup(listOf(
        RemoteButton("back", "Back"),
        RemoteButton("home", "Home"),
        ButtonPresets.emptyButton(),
        RemoteButton("vole+", "Vol +"),
        RemoteButton("vole-", "Vol -")
      ))

    )

  override fun registerDiscovery() {
    // This has to run before searching so that SSDP results are matched to WebOSTVService.
    DiscoveryManager.getInstance().registerDeviceService(WebOSTVService::class.java, SSDPDiscoveryProvider::class.java)
  }

  override fun onDeviceFound(device: DiscoveredDevice) {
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

  override fun release() {
    stop()
  }

  override fun connect(contactableDevice: ContactableDevice, reconnect: Boolean) {
    device = contactableDevice.connectableDevice
    // The listener is added before connect() so the ready, pairing and failure events from this
    // attempt reach this object.
    device!!.addListener(this)
    device!!.connect()
  }

  override fun disconnect() {
    closeConnection()
  }

  override fun closeConnection() {
    try {
      // Any exception from disconnecting is swallowed, so resetState still runs and the object
      // always ends up disconnected.
      webOsService?.disconnect()
    } catch (ignored: Exception) {
    }
    resetState()
  }

  private fun showPairingPrompt() {
    // The presenter is built once and reused on later prompts, with this object set to receive the
    // entered PIN.
    if (pairingInput == null) pairingInput = PairingInputPresenter(callback?.context, this, 2)
    callback?.onDialogAction(pairingInput!!)
  }

  override fun onPinEntered(userInput: String) {
    // The PIN goes to the device, which carries on pairing and later reports onDeviceReady or
    // onConnectionFailed.
    device?.sendPairingKey(userInput)
  }

  private fun resetState() {
    connected = false
    webOsService = null
    device = null
  }

  override fun sendKey(hexKeyName: String) {
    // Keys sent before onDeviceReady or after a disconnect are dropped without any notice.
    if (!connected) return

    // Example: "ok" sends the OK key, "7" types the character 7 as text, and an unlisted name such
    // as "a" is typed only if KeyTextValidator accepts it.
    when (hexKeyName) {
      "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "[", "\\", "]", "-", ";", "=", "@" ->
        webOsService!!.textInputControl.sendText(hexKeyName)

      "delete", "del", "backspace" ->
        webOsService!!.textInputControl.sendDelete()

      " ", "space" ->
        webOsService!!.textInputControl.sendText(" ")

      "select", "ok" ->
        webOsService!!.keyControl.ok(messageListener)

      "ff" ->
        webOsService!!.mediaControl.fastForward(messageListener)

      "up" ->
        webOsService!!.keyControl.up(messageListener)

      "down" ->
        webOsService!!.keyControl.down(messageListener)

      "left" ->
        webOsService!!.keyControl.left(messageListener)

      "right" ->
        webOsService!!.keyControl.right(messageListener)

      "back", "exit" ->
        webOsService!!.keyControl.back(messageListener)

      "home", "menu", "smart" ->
        webOsService!!.keyControl.home(messageListener)

      "ch+" ->
        webOsService!!.tvControl.channelUp(messageListener)

      "ch-" ->
        webOsService!!.tvControl.channelDown(messageListener)

      "rew" ->
        webOsService!!.mediaControl.rewind(messageListener)

      "play" ->
        webOsService!!.mediaControl.play(messageListener)

      "stop" ->
        webOsService!!.mediaControl.stop(messageListener)

      "pause" ->
        webOsService!!.mediaControl.pause(messageListener)

      "enter" ->
        webOsService!!.textInputControl.sendEnter()

      "mutee" -> {
        // The flag flips before the call, so the first press sends setMute(true) and the second
        // sends setMute(false).
        muted = !muted
        webOsService!!.volumeControl.setMute(muted, messageListener)
      }

      "power" ->
        webOsService!!.powerControl.powerOff(messageListener)

      "vole+" ->
        webOsService!!.volumeControl.volumeUp(messageListener)

      "vole-" ->
        webOsService!!.volumeControl.volumeDown(messageListener)

      // Any other accepted key is typed on the TV as text
      else -> if (KeyTextValidator.isValid(hexKeyName)) webOsService!!.textInputControl.sendText(
        hexKeyName
      )
    }
  }

  override fun onDeviceReady(device: ConnectableDevice) {
    for (service in device.services) {
      // Services are matched by name; a service named "webOS TV" becomes the active one, text
      // input status is subscribed, and the callback receives the TV's friendly name.
      if (service.serviceName == "webOS TV") {
        webOsService = service as WebOSTVService
        connected = true
        subscribeTextInput()
        callback!!.onRemoteConnected(device.friendlyName)
      }
    }
  }

  private fun subscribeTextInput() {
    // Updates go to TextInputStatusCallback, whose handlers discard them.
    webOsService!!.subscribeTextInputStatus(TextInputStatusCallback())
  }

  private fun handleDisconnect() {
    // State is cleared before the callback hears of it, so isConnected() already returns false
    // while the UI handles the error and disconnect.
    closeConnection()
    callback!!.showError()
    callback!!.onDisconnected()
  }

  override fun onDeviceDisconnected(device: ConnectableDevice) {
    handleDisconnect()
  }

  override fun onPairingRequired(
    device: ConnectableDevice,
    service: DeviceService,
    pairingType: DeviceService.PairingType
  ) {
    // The pairing type is not checked, so every pairing request gets the same PIN prompt.
    println(service)
    showPairingPrompt()
  }

  override fun onCapabilityUpdated(
    device: ConnectableDevice,
    added: List<String>,
    removed: List<String?>
  ) {
    // Capability changes are only printed; the stored service and the key mapping stay as they
    // are.
    println(removed)
  }

  override fun onConnectionFailed(device: ConnectableDevice, error: ServiceCommandError) {
    println(error)
    // A failed connection goes through the same cleanup and notifications as a disconnect.
    handleDisconnect()
  }

  override fun isConnected(): Boolean =
    connected
  override val timeoutSeconds: Long
    get() = 60

  class TextInputStatusCallback : TextInputControl.TextInputStatusListener {
    override fun onSuccess(result: TextInputStatusInfo) {
      onTextInputStatus(result)
    }

    fun onTextInputStatus(info: TextInputStatusInfo) {}
    override fun onError(error: ServiceCommandError) {
    }
  }

  /**
   * Every success, message and error is only logged at debug level, so command results never reach
   * the UI.
   */
  class LogMessageListener : WebAppSession.MessageListener {
    override fun onMessage(message: Any?) {
      Log.d("dana", "success lg adapter")
    }

    override fun onSuccess(result: Any?) {
      Log.d("dana", "success lg adapter")

    }

    override fun onError(error: ServiceCommandError) {
      Log.d("dana", "failure lg adapter")
    }
  }

  /**
   * Nothing is cleared here; closeConnection is the path that resets connection state.
   */
  override fun onReset() {
  }
}
