/*
 * Core of the REST layer: it builds URLs and requests, sends them, and turns the answers into
 * values or exceptions. requestUrl and requestBuilder make every request and add the stored token
 * headers; post and getRequest wrap them for JSON calls and query calls. handleRestCall suspends
 * on OkHttp's asynchronous call and resumes with the parsed body or with an exception that
 * processError builds, and resultOf adds the RestResult unwrapping on top. login saves the token
 * that requestBuilder reads, so calls that need the headers have to come after it.
 */
package chat.rocket.core.internal.rest

import chat.rocket.common.RocketChatException
import chat.rocket.common.RocketChatTwoFactorException
import chat.rocket.common.internal.AuthenticationErrorMessage
import chat.rocket.common.internal.ErrorMessage
import chat.rocket.common.model.Token
import chat.rocket.common.model.User
import chat.rocket.core.RocketChatClient
import chat.rocket.core.internal.RestResult
import chat.rocket.core.internal.model.SignUpPayload
import chat.rocket.core.internal.model.UserPayload
import chat.rocket.core.internal.model.UserPayloadData
import chat.rocket.core.internal.model.UsernameLoginPayload
import chat.rocket.core.model.Myself
import chat.rocket.core.model.Room
import com.squareup.moshi.Types
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import java.util.AbstractMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The !! holds because the literal is a well-formed media type; it is the Content-Type of every
 * JSON POST that post() builds.
 */
val MEDIA_TYPE_JSON: MediaType = MediaType.parse("application/json; charset=utf-8")!!

/** The URL of a REST method: <server>/api/v1/<method>. */
fun requestUrl(baseUrl: HttpUrl, method: String): HttpUrl.Builder =
    baseUrl.newBuilder().addPathSegment("api").addPathSegment("v1").addPathSegment(method)

/** A request to [url] that carries the stored login token, when there is one. */
fun RocketChatClient.requestBuilder(url: HttpUrl): Request.Builder {
    val builder = Request.Builder().url(url)
    // The token is read when the request is built, so a token that login saves applies to every
    // request built after it. With no stored token, neither header is added.
    tokenRepository.get()?.let {
        builder.addHeader("X-Auth-Token", it.authToken).addHeader("X-User-Id", it.userId)
    }
    return builder
}

/**
 * Sends [request] and reads the answer as [type]. An answer that is not a success becomes a RocketChatException
 * with the server's error text (a RocketChatTwoFactorException when the login needs its two-factor code).
 * The caller resumes through its own dispatcher (the main thread for the screens' coroutines).
 */
suspend fun RocketChatClient.handleRestCall(request: Request, type: Type): Any = suspendCoroutine { cont ->
    httpClient.newCall(request).enqueue(object : Callback {
        // Connection failures, timeouts and cancels reach the caller as the IOException itself,
        // not as a RocketChatException.
        override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)

        // Runs on an OkHttp worker thread; resume hands the result back to the suspended caller.
        override fun onResponse(call: Call, response: Response) {
            val result = try {
                // use closes the response on every path, including the throws below.
                response.use {
                    // A missing body becomes an empty string. On success that string fails the
                    // JSON parse, and on an error it makes processError fall back to "HTTP
                    // <code>".
                    val body = it.body()?.string() ?: ""
                    // Any code outside 200 to 299, such as 401 or 500, becomes a
                    // RocketChatException before the body is parsed as type.
                    if (!it.isSuccessful) throw processError(it.code(), body)
                    // A body of JSON null parses to null and turns into a RocketChatException that
                    // names the URL.
                    moshi.adapter<Any>(type).fromJson(body) ?: throw RocketChatException("Empty answer from ${request.url()}")
                }
            } catch (e: Exception) {
                // Any exception, whether from processError or from a body that does not match
                // type, ends the suspension here. The return keeps resume below from being called
                // a second time on the same continuation.
                return cont.resumeWithException(e)
            }
            cont.resume(result)
        }
    })
}

private fun RocketChatClient.processError(code: Int, body: String): RocketChatException {
    val error = try {
        // A 401 answer is read in the AuthenticationErrorMessage shape; every other code is read
        // in the ErrorMessage shape.
        if (code == 401) {
            // The !! turns a body of JSON null into an exception, which the catch below turns into
            // "HTTP <code>".
            val message = moshi.adapter(AuthenticationErrorMessage::class.java).fromJson(body)!!
            // Only the totp-required error gets its own exception type, so a caller of login can
            // ask for the pin and call login again with it. This case returns before the log line
            // below.
            if (message.error == "totp-required") return RocketChatTwoFactorException(message.message)
            message.message
        } else {
            moshi.adapter(ErrorMessage::class.java).fromJson(body)!!.error
        }
    } catch (e: Exception) {
        "HTTP $code"
    }
    // Logged with the code, for example "REST error 403: <text>", before the exception is handed
    // back to be thrown.
    logger.warn("REST error $code: $error")
    return RocketChatException(error)
}

internal fun RocketChatClient.post(method: String, json: String): Request =
    requestBuilder(requestUrl(restUrl, method).build()).post(RequestBody.create(MEDIA_TYPE_JSON, json)).build()

internal fun RocketChatClient.getRequest(method: String, vararg params: Pair<String, String>): Request {
    val url = requestUrl(restUrl, method)
    // addQueryParameter encodes each value, so JSON inside a parameter, as in settings, needs no
    // escaping by the caller. A repeated name is sent twice, not replaced.
    params.forEach { url.addQueryParameter(it.first, it.second) }
    return requestBuilder(url.build()).get().build()
}

/** Sends [request] and reads the answer's payload (see RestResult) as [type]. */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> RocketChatClient.resultOf(request: Request, type: Type): T =
    (handleRestCall(request, Types.newParameterizedType(RestResult::class.java, type)) as RestResult<T>).result()

/** Logs in with a username (or email) and password, and a two-factor code when the account needs one; keeps the token. */
suspend fun RocketChatClient.login(username: String, password: String, pin: String? = null): Token {
    // pin goes into the body's code field.
    val json = moshi.adapter(UsernameLoginPayload::class.java).toJson(UsernameLoginPayload(username, password, pin))
    val token = resultOf<Token>(post("login", json), Token::class.java)
    // The token is saved only after a successful answer, since resultOf throws otherwise; every
    // request built after this carries it.
    tokenRepository.save(token)
    return token
}

/**
 * The me answer holds the user fields at the top level of the body, so the whole body is read as
 * Myself and does not go through resultOf.
 */
suspend fun RocketChatClient.me(): Myself = handleRestCall(getRequest("me"), Myself::class.java) as Myself

suspend fun RocketChatClient.signup(email: String, name: String, username: String, password: String): User {
    // The argument order differs from this function's own: SignUpPayload takes username, email,
    // password, name.
    val json = moshi.adapter(SignUpPayload::class.java).toJson(SignUpPayload(username, email, password, name))
    return resultOf(post("users.register", json), User::class.java)
}

/** The server's public settings with the given ids, as id -> value. */
suspend fun RocketChatClient.settings(vararg filter: String): Map<String, Any?> {
    // Each id is quoted and joined with commas, so ids a and b give the query
    // {"_id":{"$in":["a","b"]}}. With no ids the list is empty: $in:[].
    val ids = filter.joinToString(",") { "\"$it\"" }
    val request = getRequest("settings.public", "query" to "{\"_id\":{\"\$in\":[$ids]}}")
    // Rows are read as plain maps because the type of a setting's value differs from one setting
    // to the next.
    val list = resultOf<List<Map<String, Any?>>>(request, List::class.java)
    // A row without an _id gets the key "null" through toString, and a later row with the same id
    // overwrites an earlier one.
    return list.associate { it["_id"].toString() to it["value"] }
}

/** Registers this device's push token with the server, for the logged-in user. */
suspend fun RocketChatClient.registerPushToken(token: String) {
    // The token goes through Moshi's String adapter, so it is quoted and escaped; type and appName
    // are fixed values.
    val json = "{\"type\":\"gcm\",\"value\":${moshi.adapter(String::class.java).toJson(token)},\"appName\":\"main\"}"
    handleRestCall(post("push.token", json), Any::class.java)
}

/** Revokes the login token on the server. */
suspend fun RocketChatClient.logout() {
    // The body {} is sent because a POST needs one. The locally stored token is not removed here.
    handleRestCall(post("logout", "{}"), Any::class.java)
}

/** Changes the user's own name, password, username or e-mail; a null one stays as it is. */
suspend fun RocketChatClient.updateProfile(
    userId: String,
    email: String? = null,
    name: String? = null,
    password: String? = null,
    username: String? = null
): User {
    val json = moshi.adapter(UserPayload::class.java).toJson(UserPayload(userId, UserPayloadData(name, password, username, email), null))
    return resultOf(post("users.update", json), User::class.java)
}

/** The rooms the user is in: the server's rooms that the user has an open subscription to. */
suspend fun RocketChatClient.chatRooms(): List<Room> {
    // Rooms are fetched first and subscriptions second, one after the other; if either fails, the
    // call ends with that exception.
    val rooms = resultOf<ArrayList<AbstractMap<String, String>>>(getRequest("rooms.get"), List::class.java)
    val subscriptions = resultOf<List<Map<String, Any?>>>(getRequest("subscriptions.get"), List::class.java)
    // A subscription with no open key counts as open, because only an explicit false excludes it:
    // {rid: r1, open: false} hides r1.
    val open = subscriptions.filter { it["open"] != false }.map { it["rid"] }.toSet()
    // Rooms that have no entry in the open set are dropped as well.
    return parseRoomsList(rooms).filter { it.id in open }
}
