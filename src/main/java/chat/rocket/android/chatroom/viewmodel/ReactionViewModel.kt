package chat.rocket.android.chatroom.viewmodel

/** One emoji reaction of a message, and who reacted with it. */
data class ReactionViewModel(val messageId: String, val shortname: String, val usernames: List<String>)
