/*
 * The members list is swapped into the activity's fragment container and kept on the back stack,
 * so Back returns to the room's messages; pinned messages open in a separate activity instead.
 */
package chat.rocket.android.chatroom.presentation

import chat.rocket.android.R
import chat.rocket.android.chatroom.ui.ChatRoomActivity
import chat.rocket.android.chatroom.ui.pinnedMessagesIntent
import chat.rocket.android.members.ui.MembersFragment

/** Moves from a room to its members and its pinned messages. */
class ChatRoomNavigator(internal val activity: ChatRoomActivity) {
    fun toMembersList(chatRoomId: String, chatRoomType: String) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, MembersFragment.newInstance(chatRoomId, chatRoomType))
            .addToBackStack("MembersFragment")
            .commit()
    }

    fun toPinnedMessageList(chatRoomId: String, chatRoomType: String) {
        activity.startActivity(activity.pinnedMessagesIntent(chatRoomId, chatRoomType))
    }
}
