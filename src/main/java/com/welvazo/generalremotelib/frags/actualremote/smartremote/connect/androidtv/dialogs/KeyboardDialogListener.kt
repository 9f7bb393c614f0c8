/*
 * Declares no members; DownloadServerDialogPresenter takes one as its constructor callback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs

interface KeyboardDialogListener {

}
