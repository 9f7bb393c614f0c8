/*
 * Wraps several Rocket.Chat REST endpoints as suspend functions on a RocketChatClient: guest user
 * creation, Facebook and Twitter login, channel creation, existence check and listing, and
 * updating one's own profile. Most follow the same path. They build a payload, serialize it with
 * the client's Moshi adapter, send it as a POST or GET to client.restUrl via requestUrl, and pass
 * the request to client.handleRestCall with a RestResult type to decode. The two login functions
 * also write the returned token into client.tokenRepository. Channel listing yields loosely typed
 * maps, which parseRoomsList, getRoomType and getUpdateAt turn into Room objects.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.model.BaseResult
import chat.rocket.common.model.ChannelCreationResult
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.Token
import chat.rocket.common.model.User
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.ChannelCreatePayload
import chat.rocket.core.internal.model.CreateUserPayloadOzvi
import chat.rocket.core.internal.model.FacebookSignupPayload
import chat.rocket.core.internal.model.TwitterSignupPayload
import chat.rocket.core.internal.model.UpdateMyselfData
import chat.rocket.core.internal.model.UpdateMyselfPayload
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.withContext
import okhttp3.Request
import okhttp3.RequestBody
import java.text.ParseException
import java.util.AbstractMap

/**
 * @param client An instance of RocketChatClient class.
 * @param email Guest email
 * @param name Guest name
 * @param username Guest username
 * @param password Guest password
 *
 * @return The created User, with the "guest" role.
 */
suspend fun createGuestUser(
    client: RocketChatClient,
    email: String,
    name: String,
    username: String,
    password: String
): User = withContext(CommonPool) {
    // Roles are fixed to the single "guest" role, so callers cannot choose other roles here.
    val payload = CreateUserPayloadOzvi(
        username,
        email,
        password,
        name,
        arrayOf("guest")
    )
    val adapter = client.moshi.adapter(CreateUserPayloadOzvi::class.java)
    val json = adapter.toJson(payload)
    val bodyRequest = RequestBody.create(MEDIA_TYPE_JSON, json)
    val url = requestUrl(client.restUrl, "users.create").build()
    // Built with a plain Request.Builder rather than client.requestBuilder, unlike the channel and
    // profile functions below.
    val request = Request.Builder().url(url).post(bodyRequest).build()
    // The parameterized type lets handleRestCall decode the body as RestResult<User>; the cast is
    // unchecked, so result() returns whatever the adapter produced.
    val type = Types.newParameterizedType(RestResult::class.java, User::class.java)
    (client.handleRestCall(request, type) as RestResult<User>).result()
}

suspend fun loginWithFacebook(
    client: RocketChatClient,
    accessToken: String,
    secret: String,
    expiresIn: Int
): Token = withContext(CommonPool) {
    // "facebook" names the service for the shared "login" endpoint; the Twitter variant below
    // sends "twitter" to the same path.
    val facebookSignupPayload = FacebookSignupPayload(
        "facebook",
        accessToken,
        secret,
        expiresIn
    )

    val adapter = client.moshi.adapter(FacebookSignupPayload::class.java)
    val json = adapter.toJson(facebookSignupPayload)

    val bodyRequest = RequestBody.create(MEDIA_TYPE_JSON, json)

    val url = requestUrl(client.restUrl, "login").build()

    val request = Request.Builder().url(url).post(bodyRequest).build()
    val type = Types.newParameterizedType(RestResult::class.java, Token::class.java)
    // The token is saved inside also, so it is stored before being returned; if handleRestCall
    // throws, nothing is saved.
    val token = (client.handleRestCall(request, type) as RestResult<Token>).result()
        .also { client.tokenRepository.save(it) }

    token
}

suspend fun loginWithTwitter(
    client: RocketChatClient,
    accessToken: String,
    accessTokenSecret: String,
    appSecret: String,
    appId: String,
    expiresIn: Int
): Token = withContext(CommonPool) {
    val twitterSignupPayload = TwitterSignupPayload(
        "twitter",
        accessToken,
        accessTokenSecret,
        appSecret,
        appId,
        expiresIn
    )

    val adapter = client.moshi.adapter(TwitterSignupPayload::class.java)
    val json = adapter.toJson(twitterSignupPayload)

    val bodyRequest = RequestBody.create(MEDIA_TYPE_JSON, json)

    val url = requestUrl(client.restUrl, "login").build()

    val request = Request.Builder().url(url).post(bodyRequest).build()
    val type = Types.newParameterizedType(RestResult::class.java, Token::class.java)
    // Same save-before-return step as the Facebook login.
    val token = (client.handleRestCall(request, type) as RestResult<Token>).result()
        .also { client.tokenRepository.save(it) }

    token
}

/**
 * @param client An instance of RocketChatClient class.
 * @param appChatPrefix optional prefix, joined to the room name with an underscore
 * @param roomName chat room name
 *
 * @return ChannelCreationResult with the channel name and the status success
 * or failure (false); in case of failure it will indicate the exception occurred.
 */
suspend fun createChannel(
    client: RocketChatClient,
    appChatPrefix: String? = null,
    roomName: String
    ): ChannelCreationResult = withContext(CommonPool) {
    // Example: prefix "shop" with roomName "sales" gives "shop_sales", and a null prefix gives
    // "sales". An empty prefix "" gives "_sales", because only null skips the join.
    val newRoomName = appChatPrefix?.plus("_")?.plus(roomName)  ?: roomName
    val payload = ChannelCreatePayload(name = newRoomName)
    val adapter = client.moshi.adapter(ChannelCreatePayload::class.java)
    val json = adapter.toJson(payload)
    val bodyRequest = RequestBody.create(MEDIA_TYPE_JSON, json)
    val url = requestUrl(client.restUrl, "channels.create").build()
    val request = client.requestBuilder(url).post(bodyRequest).build()

    println("it: got the request: $request")

    // Created up front with the final name, so every branch below returns this same object with
    // success and exception set.
    val channelCreationResult = ChannelCreationResult(newRoomName)

    // The outer catch covers failures of handleRestCall itself, and the inner one covers failures
    // of the BaseResult cast. Both convert the exception through parseException, so this function
    // reports errors in its result instead of throwing them.
    try {
        val result = client.handleRestCall(request, BaseResult::class.java)
        try {
            if ((result as BaseResult).success) {
                channelCreationResult.success = true
            } else {
                // A decoded reply with success false is turned into a RuntimeException with a
                // fixed message.
                channelCreationResult.success = false
                channelCreationResult.exception =
                        RuntimeException("Channel creation failed (code 303)")
            }
        } catch (ce: Exception) {
            channelCreationResult.success = false
            channelCreationResult.exception = channelCreationResult.parseException(ce)
        }
    } catch (e: Exception) {
        channelCreationResult.success = false
        channelCreationResult.exception = channelCreationResult.parseException(e)
    }

    return@withContext channelCreationResult
}

suspend fun isRoomExists(
    client: RocketChatClient,
    roomName: String
): Boolean {
    // Looks the channel up through the roomName query parameter. The answer is just the reply's
    // success flag, and exceptions from handleRestCall reach the caller.
    val url = requestUrl(client.restUrl, "channels.info")
        .addQueryParameter("roomName", roomName)
        .build()

    val request = client.requestBuilder(url)
        .get()
        .build()

    val result = client.handleRestCall(request, BaseResult::class.java)

    return (result as BaseResult).success
}

/** @param channelPrefix only channels whose name starts with this prefix are listed
 * @param numOfChannels maximum number of channels to list; zero or less sends no count
 *
 */
suspend fun listAllChannels(
    client: RocketChatClient,
    channelPrefix: String? = null,
    numOfChannels: Int
): ArrayList<Room> = withContext(CommonPool) {
    // A null prefix becomes empty, so the regex below is just "^" and matches every name.
    val prefix = channelPrefix ?: ""

    // With a positive count such as 25, the query carries count=25. Otherwise blankParam=0 is
    // added in its place, so no count parameter is sent.
    val pair: Pair<String, String> = if (numOfChannels > 0) {
        Pair("count", numOfChannels.toString())
    } else {
        Pair("blankParam", 0.toString())
    }

    // The sort is MongoDB-style JSON: most messages first, then most recently updated, then name
    // ascending. The prefix is inserted into the regex unescaped, so prefix "app" yields
    // {"name":{"$regex":"^app"}}.
    val url = requestUrl(client.restUrl, "channels.list")
        .addQueryParameter("sort", "{\"msgs\":-1,\"_updatedAt\":-1,\"name\":1}")
        .addQueryParameter(pair.first, pair.second)
        .addQueryParameter("query", "{\"name\":{\"\$regex\":\"^${prefix}\"}}")
        .build()

    val request = client.requestBuilder(url)
        .get()
        .build()

    // Decoded as RestResult of a raw List; each element is then cast to a map, so room fields are
    // read by key below.
    val type = Types.newParameterizedType(
        RestResult::class.java,
        List::class.java
    )

    val listOfTrees =
        (client.handleRestCall(request, type) as RestResult<*>).result() as ArrayList<AbstractMap<String, String>>

    parseRoomsList(listOfTrees)
}

@Throws(ParseException::class)
fun parseRoomsList(arrayListOfTrees: ArrayList<AbstractMap<String, String>>): ArrayList<Room> {
    val arrayListOfRooms = ArrayList<Room>()
    // Each field calls toString on the map value, so a missing key becomes the text "null" rather
    // than failing. A missing "t" therefore maps to CHANNEL through getRoomType.
    arrayListOfTrees.forEach {
        val id = it["_id"].toString()
        val typeStr = it["t"].toString()
        val type = getRoomType(typeStr)
        val user = it["u"].toString()
        val name = it["name"].toString()
        val fname = it["fname"].toString()
        val ro = it["ro"].toString()
        // The room is read-only only when the value prints exactly as "true".
        val readOnly = ro == "true"
        // _updatedAt must be present, because getUpdateAt dereferences it with !! and throws on
        // null.
        val updatedAt = getUpdateAt(it["_updatedAt"])

        // Only id, type, name, fname, readOnly and updatedAt are filled; the other Room arguments
        // are passed as null.
        arrayListOfRooms.add(
            Room(
                id,
                type,
                null,
                name,
                fname,
                readOnly,
                updatedAt,
                null,
                null,
                null
            )
        )
    }

    return arrayListOfRooms
}

@Throws(ParseException::class)
fun getUpdateAt(timestampStr: String?): Long? {
    // A new converter is made per call. toTimestamp parses the ISO 8601 text into a Long and may
    // throw the ParseException declared by @Throws.
    val cal = CalendarISO8601Converter()
    return cal.toTimestamp(timestampStr!!)
}

/**
 * Maps the single-letter room codes; any other code, including "null" from a missing key, falls
 * back to CHANNEL.
 */
fun getRoomType(typeStr: String): RoomType =
    when (typeStr) {
        "c" -> RoomType.CHANNEL
        "d" -> RoomType.DIRECT_MESSAGE
        "p" -> RoomType.PRIVATE_GROUP
        "l" -> RoomType.LIVECHAT
        else -> RoomType.CHANNEL
    }

fun getRoomName(roomName: String): String {
    return ""
}

suspend fun updateMyself(
    client: RocketChatClient,
    username: String,
    email: String
): User = withContext(CommonPool) {
    // Nests the new username and email inside UpdateMyselfData before wrapping them for
    // serialization.
    val payload = UpdateMyselfPayload(UpdateMyselfData(username, email))
    val adapter = client.moshi.adapter(UpdateMyselfPayload::class.java)
    val json = adapter.toJson(payload)
    val bodyRequest = RequestBody.create(MEDIA_TYPE_JSON, json)

    println("ozvi sdk $json")

    val url = requestUrl(client.restUrl, "users.updateOwnBasicInfo").build()
    // Unlike createGuestUser, this request goes through client.requestBuilder. The reply is
    // decoded as RestResult<User>.
    val request = client.requestBuilder(url).post(bodyRequest).build()

    val type = Types.newParameterizedType(RestResult::class.java, User::class.java)
    (client.handleRestCall(request, type) as RestResult<User>).result()
}
