/*
 * Builds, once per client, the parsed server URL and a Moshi instance whose adapter factories are
 * tried in the order they were added.
 */
package chat.rocket.core

import chat.rocket.common.CommonJsonAdapterFactory
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.internal.CoreJsonAdapterFactory
import chat.rocket.core.internal.RestResult
import com.squareup.moshi.Moshi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The chat server's REST client: the HTTP client, the server's URL, where the login token is kept, and the JSON adapters. */
class RocketChatClient(
    val httpClient: OkHttpClient,
    restUrl: String,
    val tokenRepository: TokenRepository,
    val logger: PlatformLogger
) {
    /**
     * HttpUrl.parse returns null for text it cannot read, such as a URL without http or https, so
     * a bad URL fails at construction.
     */
    val restUrl: HttpUrl = HttpUrl.parse(restUrl) ?: throw IllegalArgumentException("Invalid server URL: $restUrl")

    val moshi: Moshi = Moshi.Builder()
        .add(RestResult.JsonAdapterFactory())
        .add(CommonJsonAdapterFactory.INSTANCE)
        .add(CoreJsonAdapterFactory.INSTANCE)
        .build()
}
