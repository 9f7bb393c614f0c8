/*
 * Callbacks that report connection state changes, parsed device lists and errors, and supply the
 * user id for outgoing messages.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.socket

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.HotSmartDevice

interface ConnectionListener {
    fun onConnected()
    fun onDisconnected()
    fun onMessages(devices: ArrayList<HotSmartDevice>)
    fun onError(t: Exception)
    fun getUserId() : String
}
