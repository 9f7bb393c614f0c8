package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

/**
 * The TV's response to the pin sent for pairing
 */
class PairingResponse {
    /**
     * The token used for future commands.
     * If null then the pin the user wrote was incorrect.
     */
    var token: String? = null

    /**
     * Set from the pairing response; this class never reads it.
     */
    var paired: Boolean = false
}
