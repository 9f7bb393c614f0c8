/*
 * Carries an adapter's results back to the hub: connections, discovered remotes, errors, dialog
 * steps, typed names, completion and stop or timeout requests; every member is abstract.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

interface RemoteCallback2 {

    fun onRemoteConnected(friendlyName: String)
    fun onDisconnected()
    fun onRemoteDiscovered(smartRemoteItem: SmartRemoteItem)
    /**
     * With no arguments it shows the generic cannot-connect message.
     */
    fun showError(
        messageRes: Int? = R.string.error_cant_connect_smart_remote, message: String? = null
    )

    fun onDialogAction(action: DialogActions)
    fun onNameEntered(name: String)
    fun onAdapterDone()
    val context: Context?
    fun onStopRequested()
    /**
     * The adapter waits for the user (pairing, instructions), so the connection timeout stops.
     */
    fun cancelTimeout()
}
