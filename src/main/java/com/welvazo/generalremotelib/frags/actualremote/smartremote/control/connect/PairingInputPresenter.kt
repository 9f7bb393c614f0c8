/*
 * Runs a pairing dialog that asks for a PIN and hands it to a PairingCallback. The dialog is held
 * through a weak reference set in attach. attach must run before setUp or onCreate, because that
 * field is lateinit. setUp applies the constructor's input type to the input_et field. onCreate
 * wires the end button so that a finished ripple reads that field and either shows an error toast
 * or reports the text and dismisses the dialog. pairWithDefaultPin skips the field and reports a
 * fixed PIN.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.control.connect

import android.content.Context
import android.widget.EditText
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import com.welvazo.generalremotelib.tools.UiUtils
import com.welvazo.generalremotelib.tools.views.RippleView
import java.lang.ref.WeakReference

class PairingInputPresenter(
    private val context: Context?,
    private val callback: PairingCallback,
    private val inputType: Int,
    private val layoutRes: Int = R.layout.default_user_input_pairing_dialog
) :
    DialogActions {



    //Base Functions Overrides
    override fun getLayoutId(): Int {
        return layoutRes
    }

    private lateinit var dialog: WeakReference<PairingDialog>
    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // Touching outside the dialog cannot close it, but the back key still can.
        dialog.get()!!.setCanceledOnTouchOutside(false)
        dialog.get()!!.setCancelable(true)
    }


    override fun setUp() {
        super.setUp()
        //Apply input type
        dialog.get()?.findViewById<EditText>(R.id.input_et)?.inputType = inputType
    }

    override fun onCreate() {
        if (dialog.get() != null) {
            dialog.get()!!.findViewById<RippleView>(R.id.end_btn_rv)!!.setOnRippleCompleteListener(object : RippleView.OnRippleCompleteListener {
                override fun onComplete(view: RippleView) {
                    val text: String = dialog.get()!!.findViewById<EditText>(R.id.input_et)!!.text.toString()
                    // An empty entry only shows an error when a context is available
                    if (text.length == 0 && context != null) {
                        UiUtils.showToast(
                            context,
                            context.getString(R.string.error_vizio_no_input_pair)
                        )
                    } else {
                        // The callback runs before dismiss, so the dialog is still open while the
                        // PIN is handled.
                        callback.onPinEntered(text)
                        dialog.get()!!.dismiss()
                    }
                }
            })
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun pairWithDefaultPin() {
        // The fixed PIN is reported before the base implementation runs.
        callback.onPinEntered("1234")
        super.pairWithDefaultPin()
    }
}
