/*
 * Contract for looking rooms up by id, with null for an id it does not know.
 */
package chat.rocket.android.server.domain

import chat.rocket.core.model.Room

/** The rooms the chat room screen has opened, by id. */
interface RoomRepository {
    fun get(id: String): Room?
    fun save(room: Room)
}
