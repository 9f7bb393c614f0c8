/*
 * Creates clients lazily and caches them by exact URL string, so repeated calls for a server
 * return the same instance. The lock on the cache keeps two threads from building two clients for
 * the same URL.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import okhttp3.OkHttpClient
import javax.inject.Inject

/** One client per server URL, all sharing the HTTP client, the token repository and the logger. */
class RocketChatClientFactory @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val repository: TokenRepository,
    private val logger: PlatformLogger
) {
    private val cache = HashMap<String, RocketChatClient>()

    fun create(url: String): RocketChatClient = synchronized(cache) {
        cache.getOrPut(url) { RocketChatClient(okHttpClient, url, repository, logger) }
    }
}
