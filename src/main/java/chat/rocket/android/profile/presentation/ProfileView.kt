/*
 * Profile screen callbacks: fill the three fields and confirm a saved update, besides the
 * inherited loading and messages.
 */
package chat.rocket.android.profile.presentation

import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView

/** The user's profile. */
interface ProfileView : LoadingView, MessageView {
    fun showProfile(name: String?, username: String?, email: String?)

    fun showProfileSuccessfullyUpdatedMessage()
}
