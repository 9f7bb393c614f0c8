/*
 * Mutable pairing settings: the PIN starts as null, and the input type and maximum length start at
 * -1.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

class PairingConfig {
    var pin:String? = null
    var inputType = -1
    var maxLength = -1
}
