/*
 * Keeps rooms in memory keyed by their id, locking on the map; saving a room whose id is already
 * known replaces the earlier room.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.android.server.domain.RoomRepository
import chat.rocket.core.model.Room

class MemoryRoomRepository : RoomRepository {
    private val rooms = HashMap<String, Room>()

    override fun get(id: String): Room? = synchronized(rooms) { rooms[id] }

    override fun save(room: Room) = synchronized(rooms) { rooms[room.id] = room }
}
