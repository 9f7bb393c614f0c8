package chat.rocket.core.model

import chat.rocket.common.model.Email
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.SimpleUser
import com.squareup.moshi.Json

/** The logged-in user, as the "me" call answers. */
data class Myself(
    @field:Json(name = "_id") val id: String,
    val username: String?,
    val name: String?,
    val status: String?,
    val active: Boolean?,
    val utcOffset: Float?,
    val emails: List<Email>?
)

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
