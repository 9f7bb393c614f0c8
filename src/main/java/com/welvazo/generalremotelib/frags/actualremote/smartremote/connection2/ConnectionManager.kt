/*
 * Chooses which runner connects to the TV and relays runner events to a RemoteCallback. The secure
 * runner is tried first, and if it fails with itself as the source, the plain runner is tried. A
 * failure from the plain runner, or one with null, is reported as final. The runner that reports
 * ready becomes the current one, which sendKey and disconnect use until a disconnection clears it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.plain.PlainSocketRunner
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.secure.SecureSocketRunner
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.tools.logging.CrashLogger

class ConnectionManager(
    private val callback: RemoteCallback
) : ConnectionHost {


    /**
     * Both runners are created once and reused across attempts.
     */
    private val secureRunner = SecureSocketRunner(this)
    private val plainRunner = PlainSocketRunner(this)

    private var currentRunner: SocketRunner? = null


    /**
     * With no argument the secure runner is used, which starts the fallback chain.
     */
    fun connectWith(socket: SocketRunner = secureRunner) {
        socket.connect()
    }


    override fun onDialogAction(action: DialogActions) {
        callback.onDialogAction(action)
    }


    override fun onPairingRequired() {
        callback.showPairingDialog()
    }


    override fun onSocketFailed(socket: SocketRunner?) {

        CrashLogger.log("seems like the connection failed. Trying the next idea")

        if (socket is SecureSocketRunner) {
            connectWith(plainRunner)
        } else if (socket is PlainSocketRunner) {
            callback.onConnectionFailed()
        } else {
            // whatever is null
            callback.onConnectionFailed()
        }
    }


    override fun onSocketReady(socket: SocketRunner) {
        currentRunner = socket
        CrashLogger.log("setting the new socket runner!")
        callback.onConnected()
    }


    /**
     * Before any runner reports ready, keys are only logged and dropped.
     */
    fun sendKey(key: String) {
        if (currentRunner != null) {
            currentRunner!!.sendKey(key)
        } else {
            CrashLogger.log("people ask me to send command but I don't have any socket open. Ignoring...")
        }
    }


    fun disconnect() {
        if (currentRunner != null) {
            currentRunner!!.disconnect()
        } else {
            // With no current runner the callback still gets onDisconnected, so callers get a
            // reply either way.
            onDisconnected()
        }
    }


    override fun onDisconnected() {
        // Cleared before the callback runs, so keys sent from it or afterwards are dropped.
        currentRunner = null
        callback.onDisconnected()

    }


    override fun getIpAddress3(): String? {
        return callback.getIpAddress()
    }


    override fun getContext(): Context? {
        return callback.getContext()
    }
}
