/*
 * Navigation for ChatRoomsActivity: the to* methods swap a new fragment into fragment_container,
 * and toChatRoom notes the room in LocalRepository before starting the room activity.
 */
package chat.rocket.android.main.presentation

import android.content.Context
import android.support.v4.app.Fragment
import chat.rocket.android.R
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_ID
import chat.rocket.android.chatroom.ui.EXTRA_ROOM_NAME
import chat.rocket.android.chatroom.ui.chatRoomIntent
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.main.ui.ChatRoomsActivity
import chat.rocket.android.popular.ui.PopularFragment
import chat.rocket.android.profile.ui.ProfileFragment
import chat.rocket.android.settings.ui.SettingsFragment
import chat.rocket.core.model.Room

/** Moves between the main screen's parts, and to a room. */
class MainNavigator(internal val activity: ChatRoomsActivity, internal val context: Context) {
    fun toChatList() = show(ChatRoomsFragment.newInstance())

    fun toPopular() = show(PopularFragment.newInstance())

    fun toUserProfile() = show(ProfileFragment.newInstance())

    fun toSettings() = show(SettingsFragment.newInstance())

    /** Opens the room; it is the room the chat comes back to until the room list shows again. */
    fun toChatRoom(room: Room, localRepository: LocalRepository) {
        // The room's id and name are saved under the intent extra names as keys, and
        // MainPresenter.clearLastChatRoom nulls them when the room list resumes.
        localRepository.save(EXTRA_ROOM_ID, room.id)
        localRepository.save(EXTRA_ROOM_NAME, room.name)
        // A room with no name is passed with an empty name.
        activity.startActivity(activity.chatRoomIntent(room.id, room.name.orEmpty()))
    }

    private fun show(fragment: Fragment) =
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
}
