package chat.rocket.android.chatroom.presentation

/** A room's messages (its behaviour comes with the chat room screen). */
interface ChatRoomView
