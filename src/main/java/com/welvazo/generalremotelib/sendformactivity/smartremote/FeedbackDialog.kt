/*
 * Shows a full-height dialog that the user cannot cancel, asking whether they have a smart remote,
 * and passes the yes or no tap to the FeedbackListener. Setting deviceType rewrites the question
 * text. The init order matters: the content view must be set before the buttons are wired and
 * before the deviceType setter calls findViewById.
 */
package com.welvazo.generalremotelib.sendformactivity.smartremote

import android.content.Context
import com.welvazo.generalremotelib.R
import com.welvazo.generalremotelib.remotes.types.TVRemoteObj
import com.welvazo.generalremotelib.tools.dialogs.TrackedDialog
import com.welvazo.generalremotelib.tools.views.RippleView
import chat.rocket.android.util.views.VarelaTextView

internal class FeedbackDialog(context: Context, private val callback: FeedbackListener) : TrackedDialog(context, R.style.FullHeightDialog) {

    var deviceType: String? = null
        set(value) {
            field = value
            // For example, "TVRemoteObj" gives "TV ", so the question receives " TV "; any other
            // value, including null, gives " ".
            val deviceTypeStr = if (deviceType == TVRemoteObj::class.java.simpleName) "TV " else ""
            findViewById<VarelaTextView>(R.id.smart_remote_tv)!!.text = context.getString(R.string.question_smart_remote, " $deviceTypeStr")
        }

    init {
        setContentView(R.layout.dialog_have_smart_remote)
        configureView()
        setupYesNo()
        // Assigning null runs the setter, so the question text is filled in from the start with no
        // device word.
        deviceType = null
    }

    private fun configureView() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun setupYesNo() {
        findViewById<RippleView>(R.id.have_smart_remote_yes)!!.setOnRippleCompleteListener {
            callback.onAnswer(true)
        }
        findViewById<RippleView>(R.id.have_smart_remote_no)!!.setOnRippleCompleteListener {
            callback.onAnswer(false)
        }
    }

}
