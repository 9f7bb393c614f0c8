/*
 * Holds one token in a volatile field, so a save on one thread is seen by reads on others; each
 * save replaces the previous token.
 */
package chat.rocket.android.server.infraestructure

import chat.rocket.common.model.Token
import chat.rocket.core.TokenRepository

/** The token of the logged-in user, while the app runs (RocketChatApplication restores it from the stored ones). */
class MemoryTokenRepository : TokenRepository {
    @Volatile private var token: Token? = null

    override fun save(token: Token) {
        this.token = token
    }

    override fun get(): Token? = token
}
