package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.dialog.DialogActions
import com.welvazo.generalremotelib.remotes.SmartRemoteItem

/**
 * Events an adapter reports back to the remote screen, including pairing PIN entry and user
 * cancellation.
 */
interface RemoteCallback2 {

    fun onConnected()
    fun onDisconnected()
    fun onRemoteSelected(item: SmartRemoteItem)
    /**
     * With no arguments, reports the generic cannot-connect string and no message.
     */
    fun onConnectionAttemptFailed(
        code: Int? = R.string.error_cant_connect_smart_remote, message: String? = null
    )

    fun onDialogAction(actions: DialogActions)
    fun onPinEntered(pin: String)
    fun onSearchEnded()
    fun getContext(): Context
    fun onCancelled()
}
