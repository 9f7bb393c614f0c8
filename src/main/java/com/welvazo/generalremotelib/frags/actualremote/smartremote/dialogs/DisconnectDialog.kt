package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

import android.content.Context
import android.widget.TextView
import com.welvazo.generalremotelib.AppResources
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

class DisconnectDialog(context: Context, private val callback: DisconnectCallback) :
    TrackedDialog(context, AppResources.Styles.FullHeightDialog) {

    interface DisconnectCallback {
        fun onDisconnectConfirmed()
    }

    init {
        setContentView(AppResources.Layouts.dialog_disconnect_smart_device)
        setCanceledOnTouchOutside(true)

        bindButtons()
    }

    private fun bindButtons() {
        findViewById<TextView>(AppResources.Ids.stay_tv).setOnClickListener{
            dismiss()
        }

        findViewById<TextView>(AppResources.Ids.exit_tv).setOnClickListener {
            dismiss()
            callback.onDisconnectConfirmed()
        }
    }
}
