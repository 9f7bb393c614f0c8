package com.welvazo.generalremotelib.frags.actualremote.smartremote.pairing.callback

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingConfig
import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect.PairingResponse

interface PairingCallback {
    /**
     * The pairing start request has finished.
     * @param config The parsed pairing start response. null if this failed.
     */
    fun onPairingStarted(config: PairingConfig?)

    /**
     * A result has arrived for the pair request.
     * @param response The response containing the success and token. null if this failed.
     */
    fun onPaired(response: PairingResponse?)

    /**
     * The pairing cancel request has finished.
     */
    fun onCancelled(success: Boolean)


    /**
     * Called on the main thread with false when the key command request fails or its response
     * STATUS RESULT is not SUCCESS.
     */
    fun onKeyCommand(success: Boolean)


    /**
     * Called on the main thread with the STATUS RESULT check of the current input request; false
     * on any network failure.
     */
    fun onCurrentInput(success: Boolean)
}
