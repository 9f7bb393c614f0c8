/*
 * Adapts a Kotlin lambda to the dialog library's button callback, forwarding each click's dialog
 * and button unchanged.
 */
package com.welvazo.generalremotelib.tools.announcement

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal class DialogButtonListener(private val action: (MaterialDialog, DialogAction) -> Unit) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        action(dialog, which)
    }
}
