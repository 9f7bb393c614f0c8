/*
 * Receives socket outcomes: lost connection, ended session, or a token that may be null.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection.secure

interface SocketEventListener {
    fun onConnectionLost()
    fun onSessionEnded()
    fun onTokenReceived(token: String?)
}
