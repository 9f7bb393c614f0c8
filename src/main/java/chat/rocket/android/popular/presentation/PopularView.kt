/*
 * Adds delivery of the room list to the loading and message callbacks the popular rooms screen
 * inherits.
 */
package chat.rocket.android.popular.presentation

import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView
import chat.rocket.core.model.Room

/** The server's popular rooms. */
interface PopularView : LoadingView, MessageView {
    fun updateChatRooms(rooms: List<Room>)
}
