/*
 * A dialog shell that inflates the layout chosen by its DialogActions and forwards lifecycle
 * events to it, telling DialogCallback about each show and dismiss.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog
import java.lang.ref.WeakReference

class PairingDialog(context: Context, private val gidActions: DialogActions, private val mainCallback: DialogCallback) :
    TrackedDialog(context, R.style.FullHeightDialogFullScreen) {

    /**
     * The order matters: the content view must exist before attach and setUp look up views, and
     * onCreate wires the click listeners last.
     */
    init {
        setContentView(gidActions.getLayoutId())
        gidActions.attach(WeakReference(this))
        gidActions.setUp()
        gidActions.onCreate()
    }

    /**
     * The actions hear first, then the callback, and only after that does
     * TrackedDialog.dismissDialog close the dialog.
     */
    override fun dismiss() {
        gidActions.onDismiss()
        mainCallback.onDialogDismissed()
        super.dismissDialog(this)
    }

    override fun show() {
        gidActions.onShow()
        mainCallback.onDialogShown()
        super.show()
    }

    override fun onBackPressed() {
        gidActions.onBackPressed()
        super.onBackPressed()
    }
}
