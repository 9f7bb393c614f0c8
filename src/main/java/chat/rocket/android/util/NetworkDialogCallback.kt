/*
 * NetworkDialog calls this after its retry button closes the alert.
 */
package chat.rocket.android.util

interface NetworkDialogCallback {
    fun tryConnectAgain()
}
