package chat.rocket.android.server.domain

/** The users met in the rooms' messages (handed to the room's presenter). */
interface UsersRepository
