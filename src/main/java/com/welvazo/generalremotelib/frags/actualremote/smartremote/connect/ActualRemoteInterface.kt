package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * Exposes the remote screen to the smart-remote hub: its activity and context, the remote's
 * identity (company, device type, remote id), the group the touch pad and the smart controls are
 * drawn on, the connection flag and the remote list.
 */
interface ActualRemoteInterface {

    fun fetchActivity(): Activity

    /**
     * Nullable because the fragment may be detached by the time connection code asks for it.
     */
    fun fetchContext(): Context?

    fun fetchDeviceName(): String

    fun fetchCompany(): String

    fun fetchDeviceType(): String

    fun fetchTouchPadGroup(): ViewGroup?

    fun setConnected(connected: Boolean)

    fun openRemoteList()

    fun closeRemoteList()

}
