/*
 * Receives onCancel from FireStickAdbPermissionPresenter whenever that presenter's dialog is
 * dismissed.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb

interface FireStickCallback {
    fun onCancel()
}
