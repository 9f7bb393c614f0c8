/*
 * Builds a text input dialog with MaterialDialogs: the typed text reaches
 * DialogCallback.onChooseDialog, and any cancel reaches onDialogCanceled.
 */
package chat.rocket.android.chatrooms.ui.createchannel

import android.app.Activity
import android.text.InputType
import com.afollestad.materialdialogs.MaterialDialog

/** Builds a dialog that asks for a name; the callback gets the text typed, or hears that the dialog was cancelled. */
class DialogMaker {
    fun buildDialog(activity: Activity, title: String, content: String, hintRes: Int, callback: DialogCallback): MaterialDialog =
        MaterialDialog.Builder(activity)
            .title(title)
            .content(content)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input(hintRes, 0, false) { _, input -> callback.onChooseDialog(input.toString(), true) }
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .onNegative { dialog, _ -> dialog.cancel() }
            .cancelListener { callback.onDialogCanceled() }
            .autoDismiss(true)
            .build()

    interface DialogCallback {
        fun onChooseDialog(chosenStr: String, isInput: Boolean)
        fun onDialogCanceled()
    }
}
