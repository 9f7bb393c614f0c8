/*
 * Makes a Message from its four fields, passed straight through in order.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

class MessageBuilder {
    fun build(code: String, mode: String?, deviceId: String, userId: String) = Message(code, mode, deviceId, userId)
}
