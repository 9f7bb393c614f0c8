/*
 * Callbacks a SocketRunner uses to report its state and to read the TV address and a Context.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection2

import android.content.Context
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions

interface ConnectionHost {


    fun onPairingRequired()
    /**
     * ConnectionManager treats a null runner as a final failure.
     */
    fun onSocketFailed(socket: SocketRunner?)

    fun onSocketReady(socket: SocketRunner)
    fun onDisconnected()
    fun onDialogAction(action: DialogActions)
    fun getIpAddress3(): String?
    fun getContext(): Context?
}
