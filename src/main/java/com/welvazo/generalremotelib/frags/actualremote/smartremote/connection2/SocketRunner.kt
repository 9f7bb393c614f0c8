/*
 * Common calls ConnectionManager uses to drive the secure or plain runner.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2

interface SocketRunner {


    fun connect()

    fun sendKey(key: String)
    fun disconnect()
}
