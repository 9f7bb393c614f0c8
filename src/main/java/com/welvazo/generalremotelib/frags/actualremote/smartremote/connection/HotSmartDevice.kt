/*
 * Holds a found device's id, name and status flag; the name goes to DiscoveredDevice's
 * constructor.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice

data class HotSmartDevice(val deviceId: String, val deviceName: String, val deviceStatus: Boolean) :
    DiscoveredDevice(deviceName)
