package com.welvazo.generalremotelib.frags.actualremote.smartremote.dialogs

import android.content.Context
import android.widget.TextView
import com.welvazo.generalremotelib.AppResources
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

class NoDeviceDialog(context: Context, private val callback: NoDeviceCallback): TrackedDialog(context, AppResources.Styles.FullHeightDialog) {

    interface NoDeviceCallback{
        fun onExitRequested()
    }

    init{
        setContentView(AppResources.Layouts.dialog_no_have_smart_device)
        setCanceledOnTouchOutside(true)

        bindButtons()
    }

    private fun bindButtons(){
        findViewById<TextView>(AppResources.Ids.stay_tv).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(AppResources.Ids.exit_tv).setOnClickListener {
            dismiss()
            callback.onExitRequested()
        }
    }
}
