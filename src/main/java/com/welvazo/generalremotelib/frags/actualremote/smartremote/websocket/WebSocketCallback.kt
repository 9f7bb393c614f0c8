/*
 * Defines the events the socket passes on, on the main thread. onBinaryMessage defaults to a
 * no-op, so text-only implementers may skip it.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.websocket

import java.nio.ByteBuffer

interface WebSocketCallback {
    fun onOpen()
    fun onClose()
    fun onTextMessage(message: String)
    fun onBinaryMessage(message: ByteBuffer) {}
    fun onError(ex: Exception)
}
