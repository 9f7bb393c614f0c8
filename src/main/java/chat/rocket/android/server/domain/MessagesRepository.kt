package chat.rocket.android.server.domain

/** The messages the chat room screen has loaded (handed to the room's presenter and mapper). */
interface MessagesRepository
