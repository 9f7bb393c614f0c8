/*
 * connect builds an OkHttp request from the URI and opens a websocket, replacing socket on each
 * call. The callback object keeps the open flag current and forwards text, binary, close and
 * failure events to the listener. send and close act on the latest socket and do nothing before
 * connect. The same client from create() serves every connection.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sslbypass.create
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.net.URI

/**
 * A websocket to uri (ws or wss; the box's certificate is not checked) that reports to the
 * listener on OkHttp's thread. connect() may be called again after a close; a close by either
 * side ends in onClose, a failure in onError.
 */
class WebSocketClient(private val uri: URI, private val listener: Listener, context: Context) {

    interface Listener {
        fun onOpen()
        fun onClose(code: Int, reason: String)
        fun onError(exception: Exception)
        fun onMessage(msg: String)
        fun onBinary(bytes: ByteArray)
    }

    private val client = create()
    private var socket: WebSocket? = null
    /**
     * Volatile because OkHttp's callback thread writes it while callers may read isOpen on another
     * thread.
     */
    @Volatile
    private var open = false

    fun connect() {
        socket = client.newWebSocket(Request.Builder().url(uri.toString()).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                open = true
                listener.onOpen()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener.onMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener.onBinary(bytes.toByteArray())
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // the box closes: answer its close, so that onClosed follows
                open = false
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                open = false
                listener.onClose(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                open = false
                // Throwables that are not Exceptions, such as Errors, are wrapped so the listener
                // always gets an Exception.
                listener.onError(if (t is Exception) t else Exception(t))
            }
        })
    }

    fun close() {
        // 1000 is the normal-closure code. open turns false at once, while the listener's onClose
        // arrives later through onClosed.
        socket?.close(1000, null)
        open = false
    }

    fun isOpen() = open

    fun send(message: String) {
        // Messages sent before connect are dropped, since socket is still null.
        socket?.send(message)
    }
}
