/*
 * Wraps the Java-WebSocket client so that each socket event is posted to the Android main thread
 * before it reaches the WebSocketCallback, which lets callbacks touch views directly. The library
 * calls these overrides on its own thread. The close code, reason, remote flag and handshake data
 * are dropped. Events reach the callback in the order they were posted.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket

import android.os.Handler
import android.os.Looper
import java.net.URI
import java.nio.ByteBuffer
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

class MainThreadWebSocketClient(private val callback: WebSocketCallback, serverURI: URI) : WebSocketClient(serverURI) {
    private val handler = Handler(Looper.getMainLooper())

    override fun onOpen(handshakedata: ServerHandshake) {
        handler.post { callback.onOpen() }
    }

    override fun onClose(code: Int, reason: String, remote: Boolean) {
        handler.post { callback.onClose() }
    }

    override fun onMessage(message: String) {
        handler.post { callback.onTextMessage(message) }
    }

    override fun onMessage(message: ByteBuffer) {
        handler.post { callback.onBinaryMessage(message) }
    }

    override fun onError(ex: Exception) {
        handler.post { callback.onError(ex) }
    }
}
