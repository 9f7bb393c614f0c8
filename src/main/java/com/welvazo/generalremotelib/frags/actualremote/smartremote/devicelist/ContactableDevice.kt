/*
 * Wraps a ConnectableDevice as a DiscoveredDevice, copying its friendly name and IP address once,
 * when the object is built.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist

import com.connectsdk.device.ConnectableDevice

class ContactableDevice(val connectableDevice: ConnectableDevice) :
    DiscoveredDevice(connectableDevice.friendlyName, connectableDevice.ipAddress)
