package chat.rocket.android.chatroom.viewmodel

import chat.rocket.core.model.Message

/** A message as its list item shows it. */
data class MessageViewModel(
    val message: Message,
    val sender: String,
    val time: CharSequence,
    val content: CharSequence,
    val isOwn: Boolean,
    val reactions: List<ReactionViewModel>
)
