/*
 * Receives the PIN that the pairing dialog collects or supplies by default.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

interface PairingCallback {
    fun onPinEntered(pin:String)
}
