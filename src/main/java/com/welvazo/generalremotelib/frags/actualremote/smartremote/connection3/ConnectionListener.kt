/*
 * Callbacks the socket client uses to report readiness, disconnects and failures, and to fetch the
 * host and port.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection3

import java.io.IOException

interface ConnectionListener {

    fun onInitFailed()

    fun getHost(): String?

    fun onDisconnected()

    fun onSocketError(e: IOException)

    fun getPort(): Int

    fun onConnectFailure(e: Exception)

    fun onReady()

    fun onReadError(e: IOException?)
}
