package chat.rocket.core

import chat.rocket.android.NoLog
import chat.rocket.android.server.infraestructure.MemoryTokenRepository
import chat.rocket.common.RocketChatException
import chat.rocket.common.RocketChatTwoFactorException
import chat.rocket.common.model.Email
import chat.rocket.common.model.RoomType
import chat.rocket.common.model.Token
import chat.rocket.common.model.User
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.TypedResponse
import chat.rocket.core.internal.model.UserPayload
import chat.rocket.core.internal.model.UserPayloadData
import chat.rocket.core.internal.model.UsernameLoginPayload
import chat.rocket.core.internal.rest.MEDIA_TYPE_JSON
import chat.rocket.core.internal.rest.createChannel
import chat.rocket.core.internal.rest.handleRestCall
import chat.rocket.core.internal.rest.isRoomExists
import chat.rocket.core.internal.rest.listAllChannels
import chat.rocket.core.internal.rest.login
import chat.rocket.core.internal.rest.me
import chat.rocket.core.internal.rest.requestBuilder
import chat.rocket.core.internal.rest.requestUrl
import chat.rocket.core.internal.rest.signup
import chat.rocket.core.internal.rest.updateMyself
import com.squareup.moshi.Types
import kotlinx.coroutines.experimental.runBlocking
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import standin.ChatServer

/** The chat client library and OzviRestMethods against the stand-in chat server. */
class ChatClientTest {
    private val server = ChatServer(0)
    private val client = RocketChatClient(OkHttpClient(), server.url(), MemoryTokenRepository(), NoLog)

    @After
    fun stop() = server.stop()

    private fun signedIn(username: String = "ann") = runBlocking {
        client.signup("$username@example.org", "Ann", username, "secret1")
        client.login(username, "secret1")
    }

    private inline fun <reified E : Exception> failure(block: () -> Unit): E {
        try {
            block()
        } catch (e: Exception) {
            if (e is E) return e
            throw e
        }
        fail("expected " + E::class.java.simpleName)
        throw AssertionError()
    }

    @Test
    fun signUpThenLoginThenMe() = runBlocking {
        val user = client.signup("ann@example.org", "Ann", "ann", "secret1")
        assertEquals("ann", user.username)
        val token = client.login("ann", "secret1")
        assertEquals(token, client.tokenRepository.get())
        val me = client.me()
        assertEquals(user.id, me.id)
        assertEquals("ann", me.username)
        assertEquals("ann@example.org", me.emails!![0].address)
        // the texts the anonymous sign-up looks for to ask again for a name
        val taken = failure<RocketChatException> { runBlocking { client.signup("b@example.org", "B", "ann", "x") } }
        assertTrue(taken.message, taken.message!!.contains("is already in use"))
        val invalid = failure<RocketChatException> { runBlocking { client.signup("c@example.org", " ", "carl", "x") } }
        assertTrue(invalid.message, invalid.message!!.contains("invalid"))
    }

    @Test
    fun wrongPasswordIsRefused() {
        signedIn()
        val e = failure<RocketChatException> { runBlocking { client.login("ann", "wrong") } }
        assertFalse(e is RocketChatTwoFactorException)
        // and a call with a token the server never gave is refused too
        client.tokenRepository.save(Token(client.tokenRepository.get()!!.userId, "forged"))
        failure<RocketChatException> { runBlocking { client.me() } }
    }

    @Test
    fun twoFactorLoginNeedsTheCode() {
        signedIn()
        val secret = server.enableTwoFactor("ann")
        failure<RocketChatTwoFactorException> { runBlocking { client.login("ann", "secret1") } }
        failure<RocketChatException> { runBlocking { client.login("ann", "secret1", "000000x") } }
        val code = ChatServer.totp(secret, System.currentTimeMillis())
        runBlocking { assertNotNull(client.login("ann", "secret1", code).authToken) }
    }

    @Test
    fun createChannelThenRoomExists() = runBlocking {
        signedIn()
        val created = createChannel(client, "app", "lobby")
        assertTrue(created.success)
        assertEquals("app_lobby", created.name)
        assertTrue(isRoomExists(client, "app_lobby"))
        val again = createChannel(client, "app", "lobby")
        assertFalse(again.success)
        assertTrue(again.exception!!.message!!.contains("exists"))
        failure<RocketChatException> { runBlocking { isRoomExists(client, "app_nowhere") } }
        Unit
    }

    @Test
    fun popularChannelsComeMostMessagesFirst() = runBlocking {
        signedIn()
        for (name in listOf("quiet", "busy", "idle")) createChannel(client, "app", name)
        createChannel(client, "other", "busy")
        val post = requestUrl(client.restUrl, "chat.postMessage").build()
        val body = RequestBody.create(MEDIA_TYPE_JSON, "{\"channel\":\"#app_busy\",\"text\":\"hi\"}")
        client.handleRestCall(client.requestBuilder(post).post(body).build(), Any::class.java)

        val rooms = listAllChannels(client, "app", 10)
        assertEquals(listOf("app_busy", "app_idle", "app_quiet"), rooms.map { it.name })
        assertEquals(RoomType.CHANNEL, rooms[0].type)
        assertFalse(rooms[0].readonly)
        assertNotNull(rooms[0].updatedAt)
        assertEquals(1, listAllChannels(client, "app", 1).size)
    }

    @Test
    fun updateMyselfChangesNameAndEmail() = runBlocking {
        signedIn("bob")
        signedIn("ann")
        val user = updateMyself(client, "anna", "anna@example.org")
        assertEquals("anna", user.username)
        assertEquals("anna", client.me().username)
        failure<RocketChatException> { runBlocking { updateMyself(client, "bob", "x@example.org") } }
        Unit
    }

    @Test
    fun jsonRoundTripsThroughTheAdapters() {
        val moshi = client.moshi
        val login = UsernameLoginPayload("ann", "pw", "123456")
        assertEquals(login, moshi.adapter(UsernameLoginPayload::class.java).fromJson(moshi.adapter(UsernameLoginPayload::class.java).toJson(login)))
        val payload = UserPayload("id1", UserPayloadData("Ann", null, "ann", "a@example.org"), null)
        assertEquals(payload, moshi.adapter(UserPayload::class.java).fromJson(moshi.adapter(UserPayload::class.java).toJson(payload)))
        val user = User("u1", "ann", "Ann", "online", 1.5f, listOf(Email("a@example.org", true)))
        val type = Types.newParameterizedType(TypedResponse::class.java, User::class.java)
        val adapter = moshi.adapter<TypedResponse<User>>(type)
        assertEquals(user, adapter.fromJson(adapter.toJson(TypedResponse(user)))!!.result)
        val result = moshi.adapter<RestResult<Token>>(Types.newParameterizedType(RestResult::class.java, Token::class.java))
            .fromJson("{\"status\":\"success\",\"data\":{\"userId\":\"u\",\"authToken\":\"t\"}}")!!
        assertEquals(Token("u", "t"), result.result())
        // a required property that is missing is named in the error
        val e = failure<NullPointerException> { moshi.adapter(Token::class.java).fromJson("{\"userId\":\"u\"}") }
        assertEquals("The following properties were null: authToken", e.message)
    }
}
