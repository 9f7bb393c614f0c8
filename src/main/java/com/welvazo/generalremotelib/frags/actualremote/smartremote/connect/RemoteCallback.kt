/*
 * Lets an adapter report search results, connection state, failures and dialog needs to its
 * screen; implementers must supply onDeviceFound, onConnected, onDisconnected, onConnectionFailed
 * and getContext.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions

interface RemoteCallback{

    val title:String
        get() = ""
    val subtitle:String?
        get() = null
    fun onDeviceReady() {}
    fun onDeviceFound(device: DiscoveredDevice)
    fun onDialogAction(dialogActions: DialogActions) {}
    fun onConnected()
    fun onDisconnected()

    fun onSearchEnded(){}
    /**
     * Both arguments have defaults, so a bare call reports the generic cannot-connect string; a
     * caller may pass a null code with its own message.
     */
    fun onConnectionFailed(code: Int? = R.string.error_cant_connect_smart_remote, message: String? = null)

    fun getContext(): Context?

    /**
     * The address of the device being connected, or null when there is none.
     */
    fun getIpAddress(): String? = null
    fun getDeviceFriendlyName(): String = ""
    fun showPairingDialog() {}
    fun showLoading() {}
    fun restartSearch() {}

}
