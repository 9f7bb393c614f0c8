/*
 * Keeps room lists per URL in memory, locking on the map for each access. Saving replaces a URL's
 * list, and an unknown URL reads as empty.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.server.domain.ChatRoomsRepository
import chat.rocket.core.model.Room

class MemoryChatRoomsRepository : ChatRoomsRepository {
    private val rooms = HashMap<String, List<Room>>()

    override fun save(url: String, rooms: List<Room>) = synchronized(this.rooms) { this.rooms[url] = rooms }

    override fun get(url: String): List<Room> = synchronized(rooms) { rooms[url] ?: emptyList() }
}
