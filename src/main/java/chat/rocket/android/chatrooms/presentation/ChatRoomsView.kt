/*
 * Contract that the room list's presenter drives: the rooms to show, the loading state, messages,
 * and a notice when a new channel's name is taken.
 */
package chat.rocket.android.chatrooms.presentation

import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView
import chat.rocket.core.model.Room

/** The list of the user's rooms. */
interface ChatRoomsView : LoadingView, MessageView {
    fun updateChatRooms(rooms: List<Room>)

    fun showChannelExists(name: String)
}
