package com.welvazo.generalremotelib.frags.actualremote.smartremote

/**
 * Receives typed text meant for a smart device, one call per input event.
 */
interface SmartDevice {
    fun onInput(text: String)
}
