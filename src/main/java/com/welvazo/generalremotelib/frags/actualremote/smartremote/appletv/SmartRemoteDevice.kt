/*
 * Adds Apple TV details to a discovered device; the address goes to the base class and is kept as
 * its own property.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist.DiscoveredDevice

/**
 * An Apple TV found over mDNS: its service name, identifier and type, and the address and port
 * of its DACP server.
 */
class SmartRemoteDevice(
    name: String,
    val identifier: String?,
    val type: String?,
    val address: String,
    val port: Int
) : DiscoveredDevice(name, address) {
    /**
     * Starts false; nothing shown here changes it.
     */
    var isConnected = false
}
