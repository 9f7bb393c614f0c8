package chat.rocket.core.model

import chat.rocket.common.model.SimpleUser
import com.squareup.moshi.Json

/** A room's message, as the server's history, messages and chat calls answer it (times as ISO 8601 text). */
data class Message(
    @field:Json(name = "_id") val id: String,
    @field:Json(name = "rid") val roomId: String,
    @field:Json(name = "msg") val message: String,
    @field:Json(name = "ts") val timestamp: String,
    @field:Json(name = "u") val sender: SimpleUser?,
    @field:Json(name = "_updatedAt") val updatedAt: String?,
    val pinned: Boolean,
    val reactions: Map<String, Reaction>?,
    val file: FileInfo?
)
