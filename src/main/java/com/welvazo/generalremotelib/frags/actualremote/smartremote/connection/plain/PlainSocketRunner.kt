/*
 * Opens an unencrypted WebSocket to the TV with OkHttp and reports what happens to it through a
 * ConnectionHost. OkHttp calls onOpen, onClosed and onFailure on its own threads. Each handler
 * posts its work to the main looper, so the connected flag and every host callback are only
 * touched there. The flag decides whether sendKey sends anything, and whether a failure counts as
 * a lost session or as a connect attempt that never opened.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.plain

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung.SamsungSmartRemote
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.ConnectionHost
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2.SocketRunner
import com.welvazo.generalremotelib.tools.logging.CrashLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class PlainSocketRunner(private val callback: ConnectionHost) :
    WebSocketListener() /* implements websocket listener= cient is notified of everything that happens to the connection*/, SocketRunner {


    private var socket: WebSocket? = null
    /**
     * Set only after onOpen has run, which lets onFailure tell a drop of a working link from an
     * attempt that never opened.
     */
    private var connected: Boolean = false
    private val handler = Handler(Looper.getMainLooper())

    // connect ==================================================


    override fun connect() {
        CrashLogger.log("Trying to connect the non secure coordinator")

        // With no address nothing is attempted and no host callback fires.
        if (callback.getIpAddress3() != null) {
            CrashLogger.log(
                "ip is " + callback.getIpAddress3() + " port is " + SamsungSmartRemote.getWsPort() + " NAME: " + "c2Ftc29ueQ=="
            )
            val url = SamsungSmartRemote.buildUrl(
                false,
                callback.getIpAddress3()!!,
                SamsungSmartRemote.getWsPort(),
                "c2Ftc29ueQ=="
            )

            CrashLogger.log("url built is $url")

            val request: Request = Request.Builder().url(url).build()

            CrashLogger.log("request built is $request. sending connect")
            // newWebSocket returns at once, and the outcome arrives later through this class's
            // listener methods, since this is passed as the listener.
            socket = OkHttpClient().newWebSocket(request, this)
        }
    }


    override fun onOpen(webSocket: WebSocket, response: Response) {

        handler.post { // could be called on non UI thread
            CrashLogger.log("non secure socket opened")
            connected = true

            // Inside the posted lambda this is still the runner, and ConnectionManager keeps it as
            // its current runner.
            callback.onSocketReady(this)
        }
    }


    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {

        handler.post { // could be called on non UI threads
            CrashLogger.log("non secure socket closed")
            connected = false
            notifyDisconnected()
        }
    }


    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {

        handler.post { // could be called on non UI threads
            CrashLogger.log("non secure socket failure")

            t?.let { CrashLogger.log("msg: ${it.message}") }


            CrashLogger.log("NOW NOTICE THIS CRAP: ")
            // Example: a TV that refuses the port fails before onOpen, so connected is false and
            // the host is told the attempt failed. ConnectionManager then reports a final failure,
            // because this is the last runner it tries.
            if (connected) {
                CrashLogger.log("the socket IS open. Calling general disconnection from adapter")
                connected = false
                callback.onDisconnected()
            } else {
                CrashLogger.log("the socket is NOT open. Calling CONNECTION FAILED")
                callback.onSocketFailed(this)
            }
        }
    }


    override fun sendKey(key: String) {

        CrashLogger.log("trying to send key")

        // Until onOpen has run, keys are dropped without any error.
        if (socket != null && connected) {
            val command = SamsungSmartRemote.buildKeyCommand(false, key)
            socket?.let {
                // If buildKeyCommand gives null, nothing is sent, though the null is still logged
                // below.
                command?.let { com ->
                    it.send(com)
                }
            }

            CrashLogger.log(command)
        }
    }


    override fun disconnect() {

        CrashLogger.log("called disconnection from outside")
        try {
            // 1001 is the standard WebSocket close code for going away.
            socket?.close(1001, "initiated kill")
        } catch (e: Exception) {
            e.printStackTrace()
            CrashLogger.log("socket closed and caught exception: ${e}")
            e.printStackTrace()
        }

        // The host is told here without waiting for onClosed.
        notifyDisconnected()
    }


    private fun notifyDisconnected() {
        callback.onDisconnected()
    }


}
