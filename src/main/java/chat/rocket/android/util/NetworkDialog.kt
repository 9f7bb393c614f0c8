/*
 * Shows a modal offline alert whose only button closes it and then hands control to the callback.
 */
package chat.rocket.android.util

import android.app.Activity
import android.support.v7.app.AlertDialog
import chat.rocket.android.R

/** Tells that the device is offline; "Try again" asks the callback to connect again. */
class NetworkDialog(private val activity: Activity, private val callback: NetworkDialogCallback) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.msg_no_internet_connection)
            .setMessage(R.string.msg_check_internet_connection)
            .setPositiveButton(R.string.action_try_again) { dialog, _ ->
                dialog.dismiss()
                callback.tryConnectAgain()
            }
            .setCancelable(false)
            .show()
    }
}
