/*
 * Declares no members; PairingDialogHelper receives an implementation through its constructor.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung

interface DialogCallback {

}
