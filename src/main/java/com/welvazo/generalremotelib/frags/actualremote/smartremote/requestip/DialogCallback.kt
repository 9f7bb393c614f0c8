/*
 * Lets an outside observer know when a PairingDialog is shown or dismissed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip

interface DialogCallback {
    fun onDialogShown()
    fun onDialogDismissed()
}
