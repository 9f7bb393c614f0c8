/*
 * Pairs a discovered device with the listener that listed it, plus an old-device flag that is
 * handed to that listener's connect.
 */
package com.welvazo.generalremotelib.remotes

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice

data class SmartRemoteItem(val smartRemoteAdapter: DeviceConnectListener<*>, val contactableDevice: DiscoveredDevice){
    /**
     * It is read only inside connect, so set it first. Because it is declared in the class body,
     * the data class's equals, hashCode and copy leave it out.
     */
    var isOldDevice: Boolean = false

    fun getIsOldDevice(): Boolean = isOldDevice

    fun setIsOldDevice(isOldDevice: Boolean){
        this.isOldDevice = isOldDevice
    }

    fun connect(){
        // The adapter listed this device itself, so it has the adapter's device type.
        @Suppress("UNCHECKED_CAST")
        (smartRemoteAdapter as DeviceConnectListener<DiscoveredDevice>).connect(contactableDevice, isOldDevice)
    }

}
