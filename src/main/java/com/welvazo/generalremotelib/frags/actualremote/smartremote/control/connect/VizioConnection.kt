/*
 * Connects to a TV at a given ip through a PairingClient, reacting to its callbacks and reporting
 * progress to the RemoteCallback. With a saved token, it points the client at the stored port and
 * checks the current input. Otherwise it walks a list of ports: for each one it sets the address
 * and sends a cancel request, and only a non-failed cancel leads on to starting pairing. The
 * user's pin and the TV's replies pass through onPairingStarted, onPinEntered and onPaired, which
 * save the token and port in AppPreferences for later key commands. portIndex, port and
 * interrupted are state shared across these callbacks, and connect must run first because ip is
 * lateinit.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.callback.PairingClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.callback.PairingCallback as PairingClientCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.json.VizioJsonFactory
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.report.CrashReporter
import com.welvazo.generalremotelib.tools.ArrayUtils
import com.welvazo.generalremotelib.tools.UiUtils
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class VizioConnection(private val callback: RemoteCallback)
    : PairingCallback,
    PairingClientCallback {

    private lateinit var ip: String
    private val deviceName = "Vizio"
    private val deviceId = "vizio_id"
    /**
     * Candidate ports in the order they are tried. portIndex indexes into this list, and logReport
     * reads its first and last entries.
     */
    private val ports = ArrayUtils.pickPorts(arrayOf(7345, 9000), blockSize = 1000)
    private var portIndex = 0
    private val client = PairingClient(this)
    private val jsonFactory = VizioJsonFactory()
    private var port = 0
    private var pairingDialog: PairingInputPresenter? = null
    /**
     * Set by failConnection and cleared by each tryNextPort. While it is set, onCancelled does not
     * start pairing.
     */
    private var interrupted = false

    fun connect(ip: String) {
        this.ip = ip
        resetPorts()
        CrashLogger.log("Initializing connection. ip: $ip port idx: $portIndex")
        callback.showLoading()
        // A saved token means an earlier pairing succeeded. The answer then arrives through
        // onCurrentInput, and no port search runs.
        if (AppPreferences.getInstance().vizioNewToken != null) {
            val port = AppPreferences.getInstance().vizioPort
            CrashLogger.log("got previous token. last used port is: $port ")
            CrashLogger.log("sending status check request")
            requestStatus(port)
            client.fetchCurrentInput()
        } else {
            tryNextPort()
        }
    }

    private fun tryNextPort() {
        port = ports[portIndex]
        CrashLogger.log("connecting to port: $port")
        requestStatus(port)
        // Cleared before the request so that a failure recorded on an earlier attempt does not
        // block pairing on this port.
        interrupted = false
        requestPairing()
    }

    private fun requestStatus(port: Int) {
        val ip = this.ip
        client.setAddress(ip, port)
    }

    private fun requestPairing() {
        val json = jsonFactory.pairingJson(deviceName, deviceId)
        // Pairing starts with a cancel request. onCancelled then either moves to the next port or
        // starts pairing.
        client.cancelPairing(json)
    }

    override fun onCancelled(failed: Boolean) {
        if (failed) {
            CrashLogger.log("it seems like the connection failed on the wrong port")
            // Example: with two ports, a failure on index 0 moves to index 1 and retries. A
            // failure there makes portIndex 2, which allPortsTried reports as exhausted.
            portIndex++
            if (allPortsTried()) {
                CrashLogger.log("ended checking all ports. Exiting")
                failConnection()
                logReport(false)
            } else {
                CrashLogger.log("I will try to make another connection")
                tryNextPort()
            }
        } else {
            CrashLogger.log("im done. But if im not sending a pairing request, i was interrupted")
            if (!interrupted) {
                CrashLogger.log("sending pairing request!")
                val json = jsonFactory.pairingJson(deviceName, deviceId)
                client.startPairing(json)
            }
        }
    }

    private fun logReport(success: Boolean) {
        CrashReporter.reporter.put("device name", callback.getDeviceFriendlyName())
        CrashReporter.reporter.put("ports range", "from ${ports.first()} to ${ports.last()}")
        CrashReporter.reporter.put("success", success)
        if (success)
            CrashReporter.reporter.put("success port", port.toString())
        CrashReporter.reporter.setDirectory("${AppPreferences.getInstance().lastRemoteKey}/$VIZIO_CRASHES")
    }

    private fun allPortsTried(): Boolean {
        return portIndex >= ports.size
    }

    override fun onPairingStarted(config: PairingConfig?) {
        if (config == null) {
            failConnection()
            CrashLogger.log("seems like the connection attempt failed (the pairing token and challenge are empty), after the pairing request")
        } else {
            if (isPairingBlocked(config)) {
                CrashLogger.log("the pairing window is already open. Asking for pairing input")
                showPairingDialog()
            } else {
                // onPinEntered reads these stored values back to build the pair request. If the
                // pairing token is still UNKNOWN_VALUE there, the connection fails instead.
                AppPreferences.getInstance().vizioNewPairingToken = config.inputType
                AppPreferences.getInstance().vizioNewChallengeType = config.maxLength
                CrashLogger.log("asking for pairing for the first time from the user")
                showPairingDialog()
            }
        }
    }

    private fun showPairingDialog() {
        if (pairingDialog == null)
            // Created once and reused for every later prompt, including the retry after a wrong
            // pin.
            pairingDialog = PairingInputPresenter(callback.getContext(), this, PAIRING_INPUT_CODE)
        callback.onDialogAction(pairingDialog!!)
    }

    override fun onPinEntered(userInput: String) {
        if (AppPreferences.getInstance().vizioNewPairingToken != UNKNOWN_VALUE) {
            CrashLogger.log("I got the input from the user. Sending it to the TV")
            val json = jsonFactory.pairingPairJson(
                deviceId, AppPreferences.getInstance().vizioNewChallengeType,
                userInput, AppPreferences.getInstance().vizioNewPairingToken
            )
            client.sendPair(json)
        } else {
            CrashLogger.log("I got the input from the user but the vizio pairing token is missing. EXISTING!")
            failConnection()
        }
    }

    override fun onPaired(response: PairingResponse?) {
        CrashLogger.log("got response from the tv about the user input")
        if (response != null) {
            if (response.token != null) {
                AppPreferences.getInstance().vizioNewToken = response.token
                // Saved so that the next connect can go straight to the status check on this port.
                AppPreferences.getInstance().vizioPort = this@VizioConnection.port
                CrashLogger.log("seems like all good! reporting connection successful")
                // On success, the report is written only when the port is neither 7345 nor 9000.
                if (port != 7345 && port != 9000) {
                    logReport(true)
                }
                callback.onConnected()
            } else {
                showBadPairingError()
            }
        } else {
            failConnection()
        }
    }

    private fun showBadPairingError() {
        // Without a context, no toast is shown and the dialog is not reopened.
        callback.getContext()?.let { c ->
            UiUtils.showToast(c, c.getString(R.string.error_vizio_bad_pair))
            CrashLogger.log("seems like the user paired wrong! asking again")
            showPairingDialog()
        }
    }

    fun sendCode(codeSetAndCode: Pair<Int, Int>) {
        CrashLogger.log("sending the code set ${codeSetAndCode.first} and the code: ${codeSetAndCode.second}")
        val json = jsonFactory.codeJson(codeSetAndCode)
        // Uses the token saved by onPaired. The result comes back through onKeyCommand, where a
        // false value disconnects.
        client.sendKeyCommand(json, AppPreferences.getInstance().vizioNewToken)
    }

    override fun onKeyCommand(visible: Boolean) {
        if (!visible)
            disconnect()
    }

    override fun onCurrentInput(valid: Boolean) {
        if (valid) {
            callback.onConnected()
        } else {
            println("seems like the status check failed. Will clear the token and initSearchAdapter first connection")
            CrashLogger.log("seems like the status check failed. Will clear the token and initSearchAdapter first connection")
            // Clearing the token first makes the following connect take the port search branch
            // rather than repeating the status check.
            clearPrefs()
            connect(ip)
        }
    }

    private fun clearPrefs() {
        CrashLogger.log("clearing vizio prefs")
        AppPreferences.getInstance().vizioNewToken = null
        AppPreferences.getInstance().lastConnectedSmartDevice = null
        AppPreferences.getInstance().vizioPort = 0
        // Resetting this to UNKNOWN_VALUE makes onPinEntered fail until onPairingStarted stores
        // new values.
        AppPreferences.getInstance().vizioNewPairingToken = UNKNOWN_VALUE
        AppPreferences.getInstance().vizioNewChallengeType = UNKNOWN_VALUE
    }

    fun disconnect() {
        CrashLogger.log("called disconnect")
        callback.onDisconnected()
    }

    private fun failConnection() {
        CrashLogger.log("connection failed. exiting in method")
        interrupted = true
        callback.onConnectionFailed()
    }

    private fun resetPorts() {
        CrashLogger.log("clearing ports")
        portIndex = 0
        // port stays 0 until tryNextPort takes one from the list.
        port = 0
    }

    // A BLOCKED status means the pairing window is already open on the TV
    private fun isPairingBlocked(config: PairingConfig): Boolean {
        return config.pin == "BLOCKED"
    }

    companion object {
        const val PAIRING_INPUT_CODE = 2
        private const val UNKNOWN_VALUE = -10
        private const val VIZIO_CRASHES = "vizio_crashes"
    }
}
