/*
 * Connects to the TV's secure WebSocket port with nv-websocket-client, pairing first when no token
 * is stored. Without a token, the first connection only serves to get one: onTokenReceived saves
 * it, closes that socket and calls connect again. The second connection carries the token, and it
 * is the one reported ready. The blocking connect runs on a new thread and posts failures back to
 * the main looper. Dialogs are created lazily, kept for reuse and handed to the host to show, and
 * failures are reported so ConnectionManager can fall back to the plain runner.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.secure

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.DialogCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.PairingDialogHelper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.SamsungSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.TvBlockDialogHelper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.ConnectionHost
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.SocketRunner
import com.welvazo.generalremotelib.tools.config.AppPreferences
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory

class SecureSocketRunner(private val callback: ConnectionHost) : SocketRunner, SocketEventListener,
    DialogCallback {

    private var pairingDialog: PairingDialogHelper? = null
    private var tvBlockDialog: TvBlockDialogHelper? = null
    private var socket: WebSocket? = null
    private var url: String? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One listener is reused for every socket this runner creates, and it reports back through the
     * SocketEventListener methods here.
     */
    private val listener = SmartRemoteSocketListener(this)
    /**
     * True while the current connection exists only to fetch a token. It is recomputed from the
     * stored token on every connect.
     */
    private var authenticating = true


    /**
     * Reached when the TV rejects the device. The failure is reported with null rather than this,
     * which ConnectionManager treats as final, so the plain port is not tried.
     */
    override fun onConnectionLost() {
        CrashLogger.log("TV BLOCKED DEVICE!")



        pairingDialog?.dismissDialog()

        // Without a Context no dialog is shown and the host is never told of the failure.
        if (callback.getContext() != null) {
            showTvBlockDialog()
            callback.onSocketFailed(null)
        }
    }


    override fun connect() {

        CrashLogger.log("called connect from secure web socket")
        authenticating =
            AppPreferences.getInstance().samsungNewToken == null // True = connecting to get token
        CrashLogger.log("token empty? ${authenticating}")

        if (callback.getIpAddress3() != null) {
            createSocket()
            // createSocket must run first, because prepareConnection reads the url it stores and
            // connects the socket it builds.
            prepareConnection()
        }
    }

    private fun createSocket() {
        CrashLogger.log("creating socket")

        url = SamsungSmartRemote.buildUrl(
            true,
            callback.getIpAddress3()!!,
            SamsungSmartRemote.getSecureWsPort(),
            "c2Ftc29ueQ==",
            AppPreferences.getInstance().samsungNewToken
        )

        val factory = WebSocketFactory()
        factory.setSSLContext(TrustAllSslFactory.createSslContext("SSL"))
        factory.setVerifyHostname(false) /* host name verification is off, so a certificate issued
        for another name is accepted */

        socket = factory.createSocket(url, 0)

        // the URL may carry the pairing token, which is kept out of the log
        CrashLogger.log("trying to connect to: ${url?.substringBefore("token")}")
        // Clearing first keeps exactly one listener on the socket.
        socket!!.clearListeners()
        socket!!.addListener(listener)
    }

    private fun prepareConnection() {

        CrashLogger.log("trying to connect (in second thread)") // to avhoid network on main thread

        // A URL without a token is treated as an unpaired device, so the user is asked to allow it
        // on the TV before the connect starts.
        if (url?.contains("token") == false /*false= empty*/) {
            CrashLogger.log("notified the user to allow on the tv with a dialog")

            callback.onPairingRequired()
            showPairingDialog()
        }
        connectInBackground()
    }

    private fun connectInBackground() {

        CrashLogger.log("trying to connect")
        Thread(Runnable {
            try {
                // The shared listener's flag is reset before each attempt.
                listener.connected = false

                // Blocks this thread until the handshake completes or throws.
                socket!!.connect()

            } catch (e: WebSocketException) {
                CrashLogger.log("seems like connection failed. Reason:")
                CrashLogger.log(e.message)

                CrashLogger.log("reporting back to the main thread (trying..)")
                // Only WebSocketException is caught here, and the failure is handled on the main
                // thread, where the dialogs live.
                handler.post /*could be called from non UIthread*/(Runnable {
                    handleConnectFailure()
                })
            }
        }).start()

    }

    /**
     * Listeners are cleared before the close frame so the closing socket raises no more events.
     * Then the host is told, and ConnectionManager moves on to PlainSocketRunner.
     */
    private fun handleConnectFailure() {
        if (socket != null) {
            dismissDialogs()
            closeSocket()
            callback.onSocketFailed(this)
        }
    }

    fun dismissDialogs() {
        // Does nothing for a dialog that was never created.
        if (pairingDialog != null) pairingDialog!!.dismissDialog()
        if (tvBlockDialog != null) tvBlockDialog!!.dismissDialog()
    }

    private fun closeSocket() {

        socket!!.clearListeners()
        socket!!.sendClose()
    }

    // DIALOG ==================================================
    private fun showPairingDialog() {

        // Created once and reused, with this as its DialogCallback.
        if (pairingDialog == null) pairingDialog = PairingDialogHelper(this)
        callback.onDialogAction(pairingDialog!!)
    }

    private fun showTvBlockDialog() {

        if (tvBlockDialog == null) tvBlockDialog = TvBlockDialogHelper()
        callback.onDialogAction(tvBlockDialog!!)
    }

    // SEND KEY==================================================

    override fun sendKey(key: String) {

        CrashLogger.log("trying to send key")

        if (socket != null) {
            // Keys are only sent on an open socket and are otherwise dropped without notice.
            if (socket!!.isOpen) {

                val command = SamsungSmartRemote.buildKeyCommand(true, key)
                socket!!.sendText(command)
                CrashLogger.log("sending key: $command")
            }
        }
    }

    // DISCONNECTION ==================================================
    override fun disconnect() {

        CrashLogger.log("called disconnect from outside")

        // Close errors are swallowed and the host is notified in every case, so ConnectionManager
        // always clears its current runner.
        try {
            if (socket != null) {
                if (socket!!.isOpen) socket!!.sendClose()
            }
        } catch (ignored: Exception) {
        }

        notifyDisconnected()
    }

    /**
     * Called through the listener when the socket ends, and also used below when pairing yields no
     * token.
     */
    override fun onSessionEnded() {

        CrashLogger.log("the socket disconnected")

        notifyDisconnected()
    }

    private fun notifyDisconnected() {
        callback.onDisconnected()
    }

    // TOKEN RECEIVED ==================================================

    override fun onTokenReceived(token: String?) {

        CrashLogger.log("seems like the client is ready to send command")
        // Example: with no stored token, connect sets authenticating to true. The TV returns a
        // token, it is saved, and connect runs again with authenticating false and the token in
        // the URL. So no pairing dialog appears, and this second callback reaches onSocketReady.
        if (authenticating) {
            // still connecting to get token

            if (token == null) {
                CrashLogger.log("im in the authentication connection and the token is empty. Ihaven't dealt with this error yet, its pretty weird problem. If the token is empty, I sould replace the name of the device")

                // A missing token ends as a disconnection rather than a failure, so no plain-port
                // fallback is tried.
                onSessionEnded()

            } else {
                CrashLogger.log("im in the authentication connection so killing and connecting again with the new token gained!")
                // kill socket and connect with the new token
                socket!!.clearListeners()
                // Listeners were cleared just before, so closing this socket does not fire
                // onSessionEnded.
                socket!!.sendClose()
                if (pairingDialog != null) pairingDialog!!.dismissDialog()
                AppPreferences.getInstance().samsungNewToken = token

                connect()
            }
        } else {
            CrashLogger.log("im not in the authentication connection so the socket is ready with token and connected")

            callback.onSocketReady(this)
        }
    }
}
