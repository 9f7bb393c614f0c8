/*
 * Rooms come out of parseRoomsList in joinChat and chatRooms; chatRooms then filters them by id
 * against the open subscriptions.
 */
package chat.rocket.core.model

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser

data class Room(
    val id: String,
    val type: RoomType,
    val user: SimpleUser?,
    val name: String?,
    val fullName: String?,
    val readonly: Boolean,
    val updatedAt: Long?,
    val topic: String?,
    val announcement: String?,
    val lastMessage: String?
)
