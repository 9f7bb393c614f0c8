package chat.rocket.android.chatroom.presentation

import chat.rocket.android.chatroom.ui.ChatRoomActivity

/** Moves from a room to its other screens (with the chat room screen). */
class ChatRoomNavigator(internal val activity: ChatRoomActivity)
