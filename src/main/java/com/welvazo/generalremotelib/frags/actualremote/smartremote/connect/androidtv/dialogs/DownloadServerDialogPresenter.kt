/*
 * Sets up a cancelable pairing dialog that shows the layout for downloading the server app and
 * closes when its OK text is tapped. attach must run first, since onCreate and dismissDialog read
 * the lateinit dialog reference.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.connect.androidtv.dialogs

import android.view.ViewGroup
import android.widget.TextView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.DialogActions
import com.welvazo.generalremotelib.frags.actualremote.smartremote.requestip.PairingDialog
import java.lang.ref.WeakReference

class DownloadServerDialogPresenter(private val callback: KeyboardDialogListener) : DialogActions {


    private lateinit var dialog: WeakReference<PairingDialog>


    override fun attach(dialog: WeakReference<PairingDialog>) {
        this.dialog = dialog
        // Sizes the window to its content; !! throws if the weak reference is already cleared.
        this.dialog.get()!!.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.dialog.get()!!.setCanceledOnTouchOutside(true)
        this.dialog.get()!!.setCancelable(true)
    }

    fun dismissDialog() {
        // Does nothing once the dialog has been collected.
        dialog.get()?.dismiss()
    }


    override fun setUp() {
        super.setUp()

    }

    override fun onCreate() {
        super.onCreate()
        dialog.get()?.findViewById<TextView>(R.id.ok_tv)?.setOnClickListener {
            dismissDialog()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun getLayoutId(): Int = R.layout.dialog_android_tv_box_download_server_app

}
