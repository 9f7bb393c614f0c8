/*
 * Lets PairingManager borrow a JmDNS instance and report the paired device.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.appletv

import javax.jmdns.JmDNS

interface PairingCallback {
    fun onDevicePaired(device: SmartRemoteDevice?)
    fun getJmDns(): JmDNS?
}
