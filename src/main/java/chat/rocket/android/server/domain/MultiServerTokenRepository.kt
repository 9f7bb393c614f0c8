/*
 * Contract for keeping one login token per server URL, with null for a server that has none.
 */
package chat.rocket.android.server.domain

import chat.rocket.android.authentication.domain.model.TokenModel

/** The login token of each server. */
interface MultiServerTokenRepository {
    fun save(server: String, token: TokenModel)
    fun get(server: String): TokenModel?
}
