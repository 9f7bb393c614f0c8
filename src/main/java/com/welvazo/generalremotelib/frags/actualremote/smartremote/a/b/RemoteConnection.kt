/*
 * Finds devices through BroadcastListener and talks to a chosen one over a WebSocket, reporting
 * every outcome to a RemoteCallback on the main thread. Discovery runs listen on its own thread,
 * and each packet is posted to the main looper and kept only the first time its IP is seen.
 * connectToHost opens a client on a worker thread, and that client forwards its events here except
 * onClose. socket holds the current client and is cleared on close or error. A
 * keyboard_permission_refused message shows a dialog, and dismissing it resets the flag that
 * blocks a second one.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.a.b

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs.AllowKeyboardDialogPresenter
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs.KeyboardPermissionListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.RemoteCallback
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket.MainThreadWebSocketClient
import com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket.WebSocketCallback
import java.net.URI

class RemoteConnection(private val callback: RemoteCallback) :
    KeyboardPermissionListener, BroadcastListener.PacketListener,
    WebSocketCallback {

    private val broadcastListener = BroadcastListener()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * IPs already reported in this discovery run; startDiscovery empties it.
     */
    private val foundIps = mutableListOf<String>()
    private var connectThread: Thread? = null

    private var socket: MainThreadWebSocketClient? = null

    private var keyboardDialogShown = false

    fun startDiscovery(context: Context) {
        foundIps.clear()
        connectThread = Thread { broadcastListener.listen(context, this) }
        connectThread?.start()
    }

    fun stopDiscovery() {
        connectThread?.interrupt()
        broadcastListener.stop()
    }

    fun sendKey(key: String, isRaw: Boolean = false) {
        // With no open client the key is dropped, and the callback gets onDisconnected instead.
        if(socket == null || !socket!!.isOpen) {
            notifyDisconnected()
        } else {
            // Raw keys are sent as given; others get a prefix, so sendKey("UP") sends "keyUP".
            if(isRaw) {
                socket?.send(key)
            } else {
                socket?.send("key$key")
            }
        }
    }

    override fun onPacketReceived(brand: String, ipAddress: String) {
        // This is called on the listening thread; posting moves the duplicate check and the
        // callback onto the main thread.
        mainHandler.post {
            addDevice(brand, ipAddress)
        }
    }

    private fun addDevice(brand: String, ipAddress: String) {
        if (foundIps.contains(ipAddress)) {
            return
        } else {
            foundIps.add(ipAddress)
            callback.onDeviceFound(DiscoveredDevice(brand, ipAddress))
        }
    }

    private fun showKeyboardDialog() {
        print("keyboard dialog popped")
        val dialog = AllowKeyboardDialogPresenter(callback.getContext(), this)
        callback.onDialogAction(dialog)
    }

    private fun connectToHost(host: String) {
        Thread {
            val uri = URI.create("ws://$host:54417")
            var client: MainThreadWebSocketClient? = null
            // Delegation forwards onOpen, onError and onTextMessage to this RemoteConnection; only
            // onClose is replaced.
            client = MainThreadWebSocketClient(object : WebSocketCallback by this@RemoteConnection {
                override fun onClose() {
                    mainHandler.post {
                        // A client that a newer connection has replaced must not clear the newer
                        // socket when it closes late.
                        if (socket === client) {
                            clearSocket()
                        }
                        // This is also true when disconnect has already cleared socket, so the
                        // later close still reports a disconnect.
                        if (socket == null) {
                            notifyDisconnected()
                        }
                    }
                }
            }, uri)
            socket = client
            socket?.connect()
        }.start()
    }

    override fun onOpen() {
        mainHandler.post {
            callback.onConnected()
        }
    }

    override fun onClose() {
        mainHandler.post {
            clearSocket()
            notifyDisconnected()
        }
    }

    override fun onError(ex: Exception) {
        mainHandler.post {
            clearSocket()
            callback.onConnectionFailed(null, ex.message)
        }
    }

    private fun clearSocket() {
        socket = null
    }

    fun disconnect() {
        socket?.close()
        clearSocket()
    }

    private fun notifyDisconnected() {
        callback.onDisconnected()
    }

    override fun onKeyboardDialogDismissed() {
        keyboardDialogShown = false
    }

    override fun onTextMessage(message: String) {
        print("got response: $message")
        when (message) {
            "keyboard_permission_refused" -> if (!keyboardDialogShown) {
                keyboardDialogShown = true
                showKeyboardDialog()
            }
        }
    }

    fun connectToLastHost() {
        // Does nothing when the callback has no address.
        callback.getIpAddress()?.let {
            connectToHost(it)
        }
    }
}
