/*
 * Backs a pairing dialog that cannot be closed by tapping outside it or pressing back, so it stays
 * open until code calls dismissDialog. attach must run before dismissDialog because dialogRef is
 * lateinit. dismissDialog does nothing once the dialog has been garbage collected.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.firestick.adb

import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import java.lang.ref.WeakReference

class FireStickApprovePresenter : DialogActions {

    //region Declarations
    private lateinit var dialogRef: WeakReference<PairingDialog>
    //endregion

    //region DialogActions Implementation
    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialogRef = dialog
        dialogRef.get()!!.setCanceledOnTouchOutside(false)
        dialogRef.get()!!.setCancelable(false)
    }
    //endregion


    fun dismissDialog() {
        if (dialogRef.get() == null) return
        dialogRef.get()!!.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fire_stick_approve_device_permission
    }
}
