/*
 * Moves the authentication activity between its screens. The login and two-factor steps replace
 * the fragment in fragment_container and go on the back stack. The room list and a single room
 * each start a new activity and finish this one.
 */
package chat.rocket.android.authentication.presentation

import android.content.Context
import android.content.Intent
import chat.rocket.android.R
import chat.rocket.android.authentication.login.ui.LoginFragment
import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment
import chat.rocket.android.authentication.ui.AuthenticationActivity
import chat.rocket.android.chatroom.ui.chatRoomIntent
import chat.rocket.android.main.ui.ChatRoomsActivity

class AuthenticationNavigator(internal val activity: AuthenticationActivity, internal val context: Context) {
    /**
     * The back-stack entry lets the back button return to the screen shown before.
     */
    fun toLogin() {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, LoginFragment.newInstance())
            .addToBackStack("LoginFragment")
            .commit()
    }

    /** Asks for the two-factor code of the account that is logging in. */
    fun toTwoFA(username: String, password: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, TwoFAFragment.newInstance(username, password))
            .addToBackStack("TwoFAFragment")
            .commit()
    }

    /** Opens the room list; on the popular rooms first when asked and the app's intent did not say otherwise. */
    fun toChatRooms(toPopular: Boolean) {
        // The intent extra defaults to true when absent. Example: toPopular true with the extra
        // set to false gives false; toPopular false gives false whatever the extra says.
        val popular = toPopular && activity.intent.getBooleanExtra(ChatRoomsActivity.EXTRA_FIRST_OPEN_TO_POPULAR, true)
        activity.startActivity(
            Intent(activity, ChatRoomsActivity::class.java).putExtra(ChatRoomsActivity.EXTRA_FIRST_OPEN_TO_POPULAR, popular)
        )
        // Finishing removes the authentication screens, so back from the room list does not lead
        // to them.
        activity.finish()
    }

    fun toChatRoom(chatRoomId: String, chatRoomName: String) {
        // chatRoomIntent builds the intent from the room's id and name.
        activity.startActivity(activity.chatRoomIntent(chatRoomId, chatRoomName))
        activity.finish()
    }
}
