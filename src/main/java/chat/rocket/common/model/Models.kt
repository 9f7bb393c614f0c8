package chat.rocket.common.model

data class Token(val userId: String, val authToken: String)

data class Email(val address: String, val verified: Boolean)

data class User(
    val id: String,
    val username: String?,
    val name: String?,
    val status: String?,
    val utcOffset: Float?,
    val emails: List<Email>?
)

data class SimpleUser(val id: String?, val username: String?, val name: String?)

data class SimpleRoom(val id: String, val name: String?)

data class ServerInfo(val version: String)

data class BaseResult(val success: Boolean)

/** The type of a room, by its one-letter code ("t" in the server's JSON). */
enum class RoomType(val code: String) {
    CHANNEL("c"), DIRECT_MESSAGE("d"), PRIVATE_GROUP("p"), LIVECHAT("l")
}

/** The outcome of a channel creation: the name that was tried, and the exception when it failed. */
class ChannelCreationResult(val name: String) {
    var success: Boolean = false
    var exception: Exception? = null

    fun parseException(e: Exception): Exception = e
}
