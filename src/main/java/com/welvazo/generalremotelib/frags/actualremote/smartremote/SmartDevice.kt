package com.welvazo.generalremotelib.frags.actualremote.smartremote

/**
 * Receives typed text meant for a smart device, one call per input event, and the key names
 * pressed on the remote.
 */
interface SmartDevice {
    fun onInput(text: String)
    fun sendKey(keyPressed: String)
}
