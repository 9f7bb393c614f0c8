/*
 * Supplies the layout and cancel behaviour for the Samsung TV-block dialog. Unlike
 * PairingDialogHelper, it lets back press and outside touch cancel the dialog and leaves the
 * window size unchanged.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung

import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import java.lang.ref.WeakReference

/*
This class will handle the logic needed for the dialog from samsung remotes
 */
class TvBlockDialogHelper: DialogActions {
    private var dialogOpen = false
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // Throws if the dialog was collected before attach runs.
        this.dialog.get()!!.setCanceledOnTouchOutside(true)
        this.dialog.get()!!.setCancelable(true)
    }

    override fun getLayoutId() = R.layout.dialog_samsung_tv_block_device

    /**
     * attach must come first, since reading the lateinit field before then throws. This does
     * nothing once the weak reference is cleared.
     */
    fun dismissDialog() {
        if (dialog.get() != null)
            dialog.get()!!.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        dialogOpen = false
    }
}
