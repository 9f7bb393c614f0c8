package com.welvazo.generalremotelib.remotes

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.DeviceConnectListener
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.DiscoveredDevice

data class SmartRemoteItem(val smartRemoteAdapter: DeviceConnectListener<DiscoveredDevice>, val contactableDevice: DiscoveredDevice){
    var isOldDevice: Boolean = false

    fun getIsOldDevice(): Boolean = isOldDevice

    fun setIsOldDevice(isOldDevice: Boolean){
        this.isOldDevice = isOldDevice
    }

    fun connect(){
        smartRemoteAdapter.onConnectRequested(contactableDevice, isOldDevice)
    }

}
