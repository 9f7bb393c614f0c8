/*
 * Lists four room kinds, each tied to a fixed code string.
 */
package chat.rocket.common.model

/** The type of a room, by its one-letter code ("t" in the server's JSON). */
enum class RoomType(val code: String) {
    CHANNEL("c"), DIRECT_MESSAGE("d"), PRIVATE_GROUP("p"), LIVECHAT("l")
}
