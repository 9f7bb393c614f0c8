/*
 * Supplies the layout and window behaviour for the Samsung pairing dialog. PairingDialog passes
 * itself in through attach, which sizes the window to wrap its content and turns off cancelling by
 * back press and by outside touch. dismissDialog closes the dialog through the weak reference.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.samsung

import android.view.WindowManager
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import java.lang.ref.WeakReference

/*
This class will handle the logic needed for the dialog from samsung remotes
 */
class PairingDialogHelper(private val callback: DialogCallback): DialogActions {
    private var dialogOpen = false
    private lateinit var dialog: WeakReference<PairingDialog>

    override fun getLayoutId() = R.layout.dialog_samsung_pairing

    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // Each !! throws if the dialog has already been collected or has no window yet.
        this.dialog.get()!!.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        this.dialog.get()!!.setCanceledOnTouchOutside(false)
        this.dialog.get()!!.setCancelable(false)
    }

    /**
     * attach must run first, since reading the lateinit field before then throws. This does
     * nothing once the weakly held dialog is gone.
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
