/*
 * Saves a Token and hands it back; get may return null.
 */
package chat.rocket.core

import chat.rocket.common.model.Token

interface TokenRepository {
    fun save(token: Token)
    fun get(): Token?
}
