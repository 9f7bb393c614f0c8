/*
 * AllowKeyboardDialogPresenter calls this on dismiss, and RemoteConnection uses it to reset its
 * dialog flag.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs

interface KeyboardPermissionListener {
    fun onKeyboardDialogDismissed()
}
