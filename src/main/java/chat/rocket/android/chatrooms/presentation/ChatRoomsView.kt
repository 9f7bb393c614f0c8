package chat.rocket.android.chatrooms.presentation

/** The list of the user's rooms (its behaviour comes with the room list). */
interface ChatRoomsView
