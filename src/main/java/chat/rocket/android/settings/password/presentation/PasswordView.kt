/*
 * Adds a success confirmation to the loading and message callbacks the password screen inherits.
 */
package chat.rocket.android.settings.password.presentation

import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView

/** The password change. */
interface PasswordView : LoadingView, MessageView {
    fun showPasswordSuccessfullyUpdatedMessage()
}
