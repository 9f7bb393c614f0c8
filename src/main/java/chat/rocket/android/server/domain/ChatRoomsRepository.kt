/*
 * Contract for one list of rooms per server URL, written and read whole.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.model.Room

/** The chat rooms of each server. */
interface ChatRoomsRepository {
    fun save(url: String, rooms: List<Room>)
    fun get(url: String): List<Room>
}
