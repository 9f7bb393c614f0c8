/*
 * init builds a ListView of the labels and sizes the window. show first tells the callback to
 * dismiss the touch pad and hides the indicator's spinner. hideItems stops the presser's fade and
 * then dismisses the dialog through dismissDialog.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.views.buttons

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.frags.actualremote.smartremote.sections.buttons.RemoteButton
import com.welvazo.generalremotelib.frags.actualremote.smartremote.views.SmartRemoteView
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog

/**
 * Lists an adapter's buttons (empty slots left out); tapping one sends its key. While the list is
 * open the touch pad is dismissed and the indicator hidden; screenSize is (width, height) in px.
 */
class RemoteListDialog(
    context: Context,
    private val presser: SmartRemoteView,
    buttons: List<RemoteButton>,
    screenSize: Pair<Int, Int>,
    private val indicator: SmartRemoteView,
    private val callback: Callback
) : TrackedDialog(context, R.style.FullHeightDialog) {

    interface Callback {
        fun sendKey(keyPressed: String)
        fun dismissTouchPad()
    }

    init {
        val keys = buttons.filter { it.id.isNotEmpty() }
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, keys.map { it.label })
        // position indexes the filtered list, so empty slots never shift it: with [Up, empty,
        // Vol+], tapping row 1 sends Vol+'s id.
        list.setOnItemClickListener { _, _, position, _ -> callback.sendKey(keys[position].id) }
        setContentView(list)
        setCanceledOnTouchOutside(true)
        // A 1080x1920 screen gives an 810x960 px window; the integer division truncates.
        window?.setLayout(screenSize.first * 3 / 4, screenSize.second / 2)
    }

    override fun show() {
        callback.dismissTouchPad()
        indicator.hideSpinner()
        super.show()
    }

    fun hideItems() {
        presser.stopRipple()
        dismissDialog(this)
    }
}
