/*
 * An entry built from a given name and IP, both passed unchanged to DiscoveredDevice.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devicelist

class NamedDevice(friendlyName: String, ip: String) :
    DiscoveredDevice(friendlyName, ip)
