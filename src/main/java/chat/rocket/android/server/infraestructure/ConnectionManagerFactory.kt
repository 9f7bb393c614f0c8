/*
 * Wraps the cached client for a URL in a new ConnectionManager on every call.
 */
package chat.rocket.android.server.infraestructure

import javax.inject.Inject

class ConnectionManagerFactory @Inject constructor(private val factory: RocketChatClientFactory) {
    fun create(url: String) = ConnectionManager(factory.create(url))
}
