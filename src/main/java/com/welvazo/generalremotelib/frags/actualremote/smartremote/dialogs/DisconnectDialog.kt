/*
 * Shows a full-height dialog that asks whether to disconnect a smart device. The stay button only
 * dismisses it. The exit button dismisses it and then reports confirmation through
 * DisconnectCallback.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

import android.content.Context
import android.widget.TextView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

class DisconnectDialog(context: Context, private val callback: DisconnectCallback) :
    TrackedDialog(context, R.style.FullHeightDialog) {

    interface DisconnectCallback {
        fun onDisconnectConfirmed()
    }

    init {
        setContentView(R.layout.dialog_disconnect_smart_device)
        // A tap outside closes the dialog the way stay does, without calling the callback.
        setCanceledOnTouchOutside(true)

        bindButtons()
    }

    private fun bindButtons() {
        findViewById<TextView>(R.id.stay_tv)!!.setOnClickListener{
            dismiss()
        }

        findViewById<TextView>(R.id.exit_tv)!!.setOnClickListener {
            // Dismissal comes first, so the dialog is already closed when the callback runs.
            dismiss()
            callback.onDisconnectConfirmed()
        }
    }
}
