/*
 * Passes connection changes straight to ActualRemoteInterface.setConnected, false to disable and
 * true to enable, keeping no state here.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connection4

import com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.ActualRemoteInterface

class ConnectionToggle(private val actualRemoteInterface: ActualRemoteInterface) {

    fun disableConnection() {
        actualRemoteInterface.setConnected(false)
    }

    fun enableConnection() {
        actualRemoteInterface.setConnected(true)
    }
}
