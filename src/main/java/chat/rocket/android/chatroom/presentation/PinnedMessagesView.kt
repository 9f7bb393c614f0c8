/*
 * The screen contract PinnedMessagesPresenter drives: one call shows the mapped pinned messages,
 * and MessageView supplies the errors.
 */
package chat.rocket.android.chatroom.presentation

import chat.rocket.android.chatroom.viewmodel.MessageViewModel
import chat.rocket.android.core.behaviours.MessageView

/** A room's pinned messages. */
interface PinnedMessagesView : MessageView {
    fun showPinnedMessages(pinnedMessages: List<MessageViewModel>)
}
