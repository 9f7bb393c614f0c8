/*
 * Drives a socket connection to a TV box at the callback's IP address, choosing the port and
 * relaying socket events to the callback on the main thread. connect tries a port saved in
 * preferences first. If that connect fails, onConnectFailure clears the saved port and steps
 * through the fixed port list by retryIndex until one succeeds or the list runs out. Failures and
 * disconnects reset retryIndex. Every callback is posted to the main looper, since socket events
 * can arrive on the client's worker thread.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.tools.config.AppPreferences
import java.io.IOException

/**
 * Handles the connection to the Smart TV / box
 */
class SmartRemoteController2(
    private val callback: RemoteCallback
) : ConnectionListener {
    private val socketClient: SocketClient = SocketClient(this)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Fallback ports, tried in array order when no saved port exists; retryIndex indexes into this
     * array.
     */
    private val ports = intArrayOf(49160, 5900)

    private var retryIndex = 0
    private var currentPort = 0


    companion object {
        private const val currentIndex = -1 //indicates we are trying the saved (last successful port) port
    }

    fun connect() {
        val preferences = AppPreferences.getInstance()
        val skyPort = preferences.skyLastUsedPort
        if (callback.getIpAddress() != null) {
            // A saved port takes priority, and retryIndex becomes -1 so that the increment on the
            // first failure lands on index 0.
            if (skyPort != -1) {
                currentPort = skyPort
                retryIndex = currentIndex
            } else {
                // If the saved port was cleared without a failure increment, this keeps the -1
                // marker from being used as an array index.
                if (retryIndex == currentIndex) retryIndex = 0
                currentPort = ports[retryIndex]
            }
            socketClient.connect(callback.getIpAddress()!!, currentPort)
        } else {
            notifyError()
        }
    }

    override fun onReady() {
        mainHandler.post {
            println(currentPort)
            callback.onConnected()
        }
    }

    fun saveLastDevice(skyLastUsedDeviceName: String, skyLastUsedDeviceIp: String) {
        val preferences = AppPreferences.getInstance()
        // Stores the port of the current attempt so the next connect tries it first.
        preferences.skyLastUsedPort = currentPort
        preferences.setSkyLastRemoteName(skyLastUsedDeviceName)
        preferences.setSkyLastRemoteIp(skyLastUsedDeviceIp)
    }

    fun resetSavedPort() {
        val preferences = AppPreferences.getInstance()
        preferences.skyLastUsedPort = -1
    }

    override fun getPort(): Int {
        return currentPort
    }

    fun sendCommand(command: Int) {
        socketClient.sendCommand(command);
    }

    override fun onSocketError(e: IOException) {
        handleDisconnect()
    }

    override fun onReadError(e: IOException?) {
        notifyError()
    }

    /**
     * Example with saved port 1234 failing: the index goes from -1 to 0 and 49160 is tried. If
     * that fails, the index becomes 1 and 5900 is tried. If that also fails, the index becomes 2,
     * which is not below 2, so the error is reported.
     */
    override fun onConnectFailure(e: Exception) {
        resetSavedPort()
        if (++retryIndex < ports.size) {
            connect()
        } else {
            //show error
            notifyError(e.toString())
        }
    }

    override fun getHost(): String? {
        return callback.getIpAddress()
    }

    fun disconnect() {
        socketClient.disconnect()
    }

    fun stopAndNotify() {
        socketClient.disconnectAndNotify()
    }

    override fun onInitFailed() {
        notifyError()
    }

    override fun onDisconnected() {
        handleDisconnect()
    }

    val remoteAddress: String?
        get() = socketClient.remoteAddress

    private fun handleDisconnect() {
        resetRetries()
        mainHandler.post { callback.onDisconnected() }
    }

    private fun notifyError(message: String? = null) {
        resetRetries()
        mainHandler.post { callback.onConnectionFailed(null, message) }
    }

    private fun resetRetries() {
        retryIndex = 0
    }
}
