package chat.rocket.android.chatroom.presentation

import chat.rocket.android.chatroom.viewmodel.MessageViewModel
import chat.rocket.android.core.behaviours.LoadingView
import chat.rocket.android.core.behaviours.MessageView

/** A room's messages and the box to write one. */
interface ChatRoomView : LoadingView, MessageView {
    /** Shows the room's messages, newest first. */
    fun showMessages(dataSet: List<MessageViewModel>)

    /** Empties the message box once its message is sent. */
    fun clearMessageComposition()

    /** Puts a message's text in the message box, for the user to edit it. */
    fun showEditingAction(roomId: String, messageId: String, text: String)
}
