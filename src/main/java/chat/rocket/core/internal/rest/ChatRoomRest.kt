/*
 * Room and message calls of the REST API, written as suspend extensions on RocketChatClient. Reads
 * build GET requests with query parameters through getRequest, and writes build flat JSON POST
 * bodies through postRequest. Calls that return a value go through resultOf, which unwraps the
 * payload key; the others use handleRestCall only to surface errors. The room type picks the REST
 * group, so one function reaches channels, groups or dm alike.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.RoomType
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.model.Message
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import java.util.AbstractMap

/** The REST group of a room type: channels, groups (private) or dm (direct messages). */
private fun RoomType.restGroup() = when (this) {
    // Every RoomType other than these two maps to channels.
    RoomType.PRIVATE_GROUP -> "groups"
    RoomType.DIRECT_MESSAGE -> "dm"
    else -> "channels"
}

/**
 * The fields go out as one flat JSON object of strings: roomId r1 and text hi give
 * {"roomId":"r1","text":"hi"}, with Moshi escaping the values. A repeated key keeps its last
 * value, as mapOf does.
 */
private fun RocketChatClient.postRequest(method: String, vararg fields: Pair<String, String>): Request =
    post(method, moshi.adapter(Map::class.java).toJson(mapOf(*fields)))

/**
 * Built once and shared: the List<Message> type that history and the pinned-messages call read
 * their payload as.
 */
private val MESSAGES = Types.newParameterizedType(List::class.java, Message::class.java)

/** A room's messages, newest first: [count] of them sent before [latest] (ISO 8601), or the newest ones. */
suspend fun RocketChatClient.history(roomId: String, roomType: RoomType, count: Long = 50, latest: String? = null): List<Message> {
    // listOfNotNull drops the latest pair when latest is null, so no latest parameter is sent;
    // count 50 goes out as count=50.
    val params = listOfNotNull("roomId" to roomId, "count" to count.toString(), latest?.let { "latest" to it })
    return resultOf(getRequest("${roomType.restGroup()}.history", *params.toTypedArray()), MESSAGES)
}

/** A room's pinned messages, newest first, from [offset]. */
suspend fun RocketChatClient.getRoomPinnedMessages(roomId: String, roomType: RoomType, offset: Int = 0): List<Message> =
    resultOf(getRequest("${roomType.restGroup()}.messages", "roomId" to roomId, "offset" to offset.toString(),
        "query" to "{\"pinned\":true}"), MESSAGES)

/** A room's members, from [offset], at most [count]. */
suspend fun RocketChatClient.getMembers(roomId: String, roomType: RoomType, offset: Int, count: Int): List<User> =
    resultOf(getRequest("${roomType.restGroup()}.members", "roomId" to roomId, "offset" to offset.toString(),
        "count" to count.toString()), Types.newParameterizedType(List::class.java, User::class.java))

/**
 * The answer's first object payload is read as the sent Message.
 */
suspend fun RocketChatClient.sendMessage(roomId: String, text: String): Message =
    resultOf(postRequest("chat.postMessage", "roomId" to roomId, "text" to text), Message::class.java)

suspend fun RocketChatClient.updateMessage(roomId: String, messageId: String, text: String): Message =
    resultOf(postRequest("chat.update", "roomId" to roomId, "msgId" to messageId, "text" to text), Message::class.java)

suspend fun RocketChatClient.deleteMessage(roomId: String, messageId: String) {
    // Reading the whole body as Any only surfaces errors; the parsed value is dropped, and a body
    // of JSON null still throws.
    handleRestCall(postRequest("chat.delete", "roomId" to roomId, "msgId" to messageId), Any::class.java)
}

suspend fun RocketChatClient.pinMessage(messageId: String): Message =
    resultOf(postRequest("chat.pinMessage", "messageId" to messageId), Message::class.java)

suspend fun RocketChatClient.unpinMessage(messageId: String): Message =
    resultOf(postRequest("chat.unPinMessage", "messageId" to messageId), Message::class.java)

/** Adds the user's [emoji] reaction to a message, or takes it back when it is there. */
suspend fun RocketChatClient.toggleReaction(messageId: String, emoji: String) {
    handleRestCall(postRequest("chat.react", "messageId" to messageId, "emoji" to emoji), Any::class.java)
}

/** Marks a room's messages as read by the user. */
suspend fun RocketChatClient.markAsRead(roomId: String) {
    // This method takes the room id under the key rid, not roomId.
    handleRestCall(postRequest("subscriptions.read", "rid" to roomId), Any::class.java)
}

/** Makes the user a member of a channel; returns the channel. */
suspend fun RocketChatClient.joinChat(roomId: String): Room {
    // The payload is read as a raw map because parseRoomsList builds Rooms from a list of such
    // maps. Wrapping the map in a one-item list and taking [0] reuses that parsing.
    val channel = resultOf<AbstractMap<String, String>>(postRequest("channels.join", "roomId" to roomId), Map::class.java)
    return parseRoomsList(arrayListOf(channel))[0]
}

/** Sends a file to a room, as a message with the text [msg]. */
suspend fun RocketChatClient.uploadFile(roomId: String, fileName: String, mimeType: String, file: ByteArray, msg: String = "") {
    // The body is multipart, not JSON: a part named file carrying the bytes with the given MIME
    // type, and a msg part that is empty by default. If MediaType.parse cannot read the type, it
    // returns null and the file part goes without a content type.
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(mimeType), file))
        .addFormDataPart("msg", msg)
        .build()
    // The room id is added as a path segment after rooms.upload, giving
    // /api/v1/rooms.upload/<roomId>, not as a parameter.
    val url = requestUrl(restUrl, "rooms.upload").addPathSegment(roomId).build()
    // requestBuilder adds the login headers; the answer is checked for errors but not returned.
    handleRestCall(requestBuilder(url).post(body).build(), Any::class.java)
}
