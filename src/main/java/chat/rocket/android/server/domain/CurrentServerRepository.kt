/*
 * Stores a single server URL; get yields null while none is set.
 */
package chat.rocket.android.server.domain

/** The chat server the app talks to now. */
interface CurrentServerRepository {
    fun save(url: String)
    fun get(): String?
}
