package chat.rocket.android.chatroom.presentation

/** A room's pinned messages (its behaviour comes with the pinned messages screen). */
interface PinnedMessagesView
